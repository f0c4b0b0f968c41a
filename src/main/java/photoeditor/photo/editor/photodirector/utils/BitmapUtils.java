package photoeditor.photo.editor.photodirector.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;

import photoeditor.photo.editor.photodirector.collage.filters.FastBlurFilter;

/**
 * Bitmap helpers of the editor: decoding, blurring, shrinking and snapshots of views.
 */
public class BitmapUtils {
    /**
     * Longest edge of the copies made by compress.
     */
    private static final int COMPRESS_SIZE = 200;

    /**
     * Decodes the file, halving its size while it stays at least reqWidth x reqHeight.
     *
     * @throws IOException when the file cannot be decoded
     */
    public static Bitmap getSampledBitmap(String path, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return bitmap;
    }

    /**
     * A blurred copy of the bitmap at a radius of 1 to 25 pixels; null for a null bitmap.
     */
    public static Drawable blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int r = Math.max(1, Math.min(25, radius));
        return new BitmapDrawable(context.getResources(), FastBlurFilter.blur(bitmap, r, false));
    }

    /**
     * A copy whose longest edge is at most 200 pixels, for thumbnails.
     */
    public static Bitmap compress(Bitmap bitmap) {
        float scale = (float) COMPRESS_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A new bitmap of what the view draws now, at its size; null when it has no size.
     */
    public static Bitmap get(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes an image of the assets; null when it cannot be read.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        return Utility.getImageFromAssetsFile(context.getResources(), fileName);
    }
}
