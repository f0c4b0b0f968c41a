/*
 * Draws one collage cell's photo through an alpha mask decoded from an app asset, both in the live
 * view and in the export bitmap, and answers hit tests from the same mask. drawMasked composites
 * both paths in an offscreen layer: first the mask, then the photo with SRC_IN, so only masked
 * pixels keep the photo.
 */
package photoeditor.photo.editor.photodirector.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;

/**
 * Draws a cell's bitmap through a mask image from the assets, stretched over the cell: the photo
 * shows where the mask is opaque, and only there does a touch hit the cell. Without a readable
 * mask the cell is drawn and hit as a plain rect.
 */
public class MaskDrawInfo implements ViewDrawInterface {
    private final ImageViewLayout layout;
    private final Bitmap mask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskDrawInfo(ImageViewLayout layout, String maskAssetPath) {
        this.layout = layout;
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream even when decoding fails; an IOException is
        // only logged, and decodeStream can also yield null.
        try (InputStream in = layout.getContext().getAssets().open(maskAssetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mask = bitmap;
    }

    /**
     * (x, y) is relative to the top-left of the cell's location rect.
     */
    public boolean isContainImage(float x, float y) {
        RectF rect = new RectF();
        layout.getLocationRect(rect);
        if (x < 0 || y < 0 || x >= rect.width() || y >= rect.height()) {
            return false;
        }
        if (mask == null) {
            return true;
        }
        // Cell pixels are scaled to mask pixels: a 200x100 cell over a 400x400 mask maps (50, 25)
        // to (100, 100). Since x < width and y < height were checked above, both indexes stay
        // below the mask's size.
        int mx = (int) (x * mask.getWidth() / rect.width());
        int my = (int) (y * mask.getHeight() / rect.height());
        return Color.alpha(mask.getPixel(mx, my)) > 0;
    }

    @Override
    public void drawInView(Canvas canvas) {
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            drawMasked(canvas, new RectF(0, 0, layout.getWidth(), layout.getHeight()), bitmap,
                    layout.getImageMatrix());
        }
        // drawColor covers the whole view canvas, not only the masked part; the translucent black
        // marks isAvoid, and the mask colour is drawn over it.
        if (layout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (layout.isMaskColor()) {
            canvas.drawColor(layout.getMaskColor());
        }
    }

    /**
     * outWidth/outHeight: export size; viewWidth/viewHeight: collage view size.
     */
    @Override
    public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight) {
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF showRect = new RectF();
        layout.getShowLocationRect(showRect);
        RectF outRect = new RectF(CollageUtilConfig.screen2out(showRect.left, outWidth, viewWidth),
                CollageUtilConfig.screen2out(showRect.top, outHeight, viewHeight),
                CollageUtilConfig.screen2out(showRect.right, outWidth, viewWidth),
                CollageUtilConfig.screen2out(showRect.bottom, outHeight, viewHeight));
        // The image matrix places the bitmap in the cell, the translate moves it to the cell's
        // place in the view, and the scale by outWidth/viewWidth takes it to export pixels; with
        // view width 1000 and export width 2000, a view point at (100, 50) lands on (200, 100).
        float ratio = outWidth / (float) viewWidth;
        Matrix matrix = layout.getImageViewMatrix();
        matrix.postTranslate(showRect.left, showRect.top);
        matrix.postScale(ratio, ratio);
        drawMasked(canvas, outRect, bitmap, matrix);
    }

    private void drawMasked(Canvas canvas, RectF bounds, Bitmap bitmap, Matrix matrix) {
        // The layer starts empty, so SRC_IN combines only the mask and the photo, not what the
        // canvas already holds; restoreToCount then composites the result onto the canvas.
        int saveCount = canvas.saveLayer(bounds, null);
        if (mask != null) {
            canvas.drawBitmap(mask, null, bounds, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        // The paint is shared between calls, so the mode is cleared here; otherwise the next mask
        // would itself be drawn with SRC_IN into the empty layer and leave nothing.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }
}
