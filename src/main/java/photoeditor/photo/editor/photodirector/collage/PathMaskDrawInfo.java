/*
 * Clips one collage cell's photo to a Path in the cell's coordinates: drawClipped fills the path
 * in white in an offscreen layer and draws the photo over it with SRC_IN. For the saved image, the
 * same path is scaled and moved into export coordinates, and setPath swaps the shape used by later
 * draws.
 */
package photoeditor.photo.editor.photodirector.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;

/**
 * Draws a cell's bitmap inside a path given in the cell's own coordinates (line-path and shape
 * cells), on screen and into the export.
 */
public class PathMaskDrawInfo implements ViewDrawInterface {
    private final ImageViewLayout layout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Path path;

    public PathMaskDrawInfo(ImageViewLayout layout, Path path) {
        this.layout = layout;
        this.path = path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    public void drawInView(Canvas canvas) {
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            drawClipped(canvas, new RectF(0, 0, layout.getWidth(), layout.getHeight()), path, bitmap,
                    layout.getImageMatrix());
        }
        if (layout.isAvoid()) {
            // The washes fill only the path, and they use the shared paint after drawClipped has
            // already cleared its transfer mode.
            fill(canvas, Color.parseColor("#99000000"));
        }
        if (layout.isMaskColor()) {
            fill(canvas, layout.getMaskColor());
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
        // Path points are scaled by outWidth/viewWidth and then shifted to the cell's export
        // origin: with ratio 2, a cell at (100, 50) and heights also doubling, the path point (10,
        // 10) becomes (220, 120).
        float ratio = outWidth / (float) viewWidth;
        Matrix pathMatrix = new Matrix();
        pathMatrix.setScale(ratio, ratio);
        pathMatrix.postTranslate(CollageUtilConfig.screen2out(showRect.left, outWidth, viewWidth),
                CollageUtilConfig.screen2out(showRect.top, outHeight, viewHeight));
        // The path is copied before the transform, so the field keeps the on-screen path in cell
        // coordinates.
        Path outPath = new Path(path);
        outPath.transform(pathMatrix);
        Matrix matrix = layout.getImageViewMatrix();
        matrix.postTranslate(showRect.left, showRect.top);
        matrix.postScale(ratio, ratio);
        // The layer spans the whole export canvas, because the transformed path may lie anywhere
        // on it.
        drawClipped(canvas, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), outPath, bitmap, matrix);
    }

    private void drawClipped(Canvas canvas, RectF bounds, Path clipPath, Bitmap bitmap, Matrix matrix) {
        int saveCount = canvas.saveLayer(bounds, null);
        // Opaque white is set each time because fill leaves its own colour on the shared paint,
        // and a translucent coverage colour would fade the photo under SRC_IN.
        paint.setColor(Color.WHITE);
        canvas.drawPath(clipPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, matrix, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    private void fill(Canvas canvas, int color) {
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
