package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Centre crop of a bitmap to a given size.
 */
public class UnitCropBitmap {

    /**
     * Scales the source to cover width×height and keeps its centre. The result is always a new,
     * mutable bitmap (the caller may recycle the source); null for a null or recycled source.
     */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        float cropWidth = width / scale;
        float cropHeight = height / scale;
        int left = Math.round((src.getWidth() - cropWidth) / 2f);
        int top = Math.round((src.getHeight() - cropHeight) / 2f);
        Rect from = new Rect(left, top, Math.round(left + cropWidth), Math.round(top + cropHeight));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, from, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
