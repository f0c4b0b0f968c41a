/*
 * Clips one collage cell's bitmap to a centered circle, both on screen and when rendering the
 * final output. Each method opens an offscreen layer, paints an opaque circle, then draws the
 * bitmap with SRC_IN so only the pixels inside the circle survive, and restores the layer to
 * composite it. The on-screen path then adds an optional dark overlay and mask tint. The export
 * path first maps the cell's screen rectangle into output coordinates, so the circle and bitmap
 * land where the cell sits in the larger image.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.ViewDrawInterface;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.view.imageZoom.graphic.FastBitmapDrawable;

public class CircularDrawViewer implements ViewDrawInterface {
    /**
     * Supplies the size, bitmap, matrices and overlay flags that both draw paths read; it is set
     * once by the constructor.
     */
    private ImageViewLayout imageViewLayout;

    public CircularDrawViewer(ImageViewLayout imageViewLayout) {
        this.imageViewLayout = imageViewLayout;
    }

    @Override
    public void drawInView(Canvas canvas) {
        // The layer is needed so SRC_IN combines with the circle alone and not with whatever is
        // already on the canvas beneath this view.
        int sc = canvas.saveLayer(0, 0, imageViewLayout.getWidth(), imageViewLayout.getHeight(),
                null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The diameter is the shorter side, so the circle always fits; a 400x300 view gives radius
        // 150 centered at (200,150), and integer division drops odd halves.
        int circleWidth = (imageViewLayout.getWidth() > imageViewLayout
                .getHeight()) ? imageViewLayout.getHeight() : imageViewLayout.getWidth();
        canvas.drawCircle(imageViewLayout.getWidth() / 2, imageViewLayout.getHeight() / 2, circleWidth / 2, paint);
        // From here the circle's alpha decides where the bitmap may appear, and its white color is
        // replaced by the bitmap inside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bmp = imageViewLayout.getmBitmap();
        if (bmp != null && !bmp.isRecycled() && canvas != null) {
            canvas.drawBitmap(bmp, imageViewLayout.getImageMatrix(), paint);
        }
        // The xfermode is cleared before the restore, and the overlays are drawn after it, so the
        // dim and tint fill the whole view rather than being clipped to the circle.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);

        if (imageViewLayout.isAvoid()) {
            // A fixed semi-transparent black shade is drawn over the cell whenever the layout
            // reports isAvoid.
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageViewLayout.isMaskColor()) {
            canvas.drawColor(imageViewLayout.getMaskColor());
        }
    }

    @Override
    public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight) {
        RectF screenRect = new RectF();
        imageViewLayout.getShowLocationRect(screenRect);
        // Each edge is converted separately, horizontal edges with the width pair and vertical
        // edges with the height pair.
        RectF outRect = new RectF(CollageUtilConfig.screen2out(screenRect.left, outWidth, viewWidth),
                CollageUtilConfig.screen2out(screenRect.top, outHeight, viewHeight),
                CollageUtilConfig.screen2out(screenRect.right, outWidth, viewWidth),
                CollageUtilConfig.screen2out(screenRect.bottom, outHeight, viewHeight));
        // The cast assumes the layout's drawable is a FastBitmapDrawable; any other type would
        // throw here.
        FastBitmapDrawable fastBitmapDrawable = (FastBitmapDrawable) imageViewLayout.getDrawable();
        if (fastBitmapDrawable != null) {
            Bitmap bitmap = fastBitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                Matrix imageViewMatrix = imageViewLayout.getImageViewMatrix();
                // The image matrix is copied so the translate and scale below leave the layout's
                // own matrix unchanged.
                Matrix matrix = new Matrix();
                matrix.set(imageViewMatrix);

                Paint paint = new Paint();
                paint.setColor(Color.BLUE);
                paint.setStyle(Paint.Style.FILL);

                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                        null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                // As on screen, the diameter is the shorter side of the mapped rectangle, centered
                // on that rectangle rather than on the canvas.
                float circleWidth = (outRect.width() > outRect
                        .height()) ? outRect.height() : outRect.width();
                canvas.drawCircle(outRect.width() / 2 +
                                outRect.left, outRect.height() / 2 + outRect.top,
                        circleWidth / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                // Both axes use the width ratio; for example, output 1080 and view 540 give 2.
                float scaleRatio = outWidth / (float) viewWidth;
                // The translate is applied before the scale, so the offset is scaled too: a cell
                // at screen left 100 with ratio 2 lands at 200.
                matrix.postTranslate(screenRect.left, screenRect.top);
                matrix.postScale(scaleRatio, scaleRatio);

                canvas.drawBitmap(bitmap, matrix, paint);

                canvas.restoreToCount(sc);
            }
        }
    }
}
