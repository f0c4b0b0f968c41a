/*
 * Clips one collage cell's photo to a rounded rect in an offscreen layer, on screen and in the
 * export bitmap, and draws the cell's state washes with the same corners. The radius comes from
 * two values the corner controls set, and it is turned into pixels through the current
 * CollageUtilConfig singleton.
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

/**
 * Draws a cell's bitmap inside a rounded rect of the cell, on screen and into the export. The
 * radius is roundSize * roundScale layout units, as for the cell shadows.
 */
public class RoundRectDrawInfo implements ViewDrawInterface {
    private final ImageViewLayout layout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Both values start at 0, so the corners stay square until the setters are called.
     */
    private float roundScale;
    private float roundSize;

    public RoundRectDrawInfo(ImageViewLayout layout) {
        this.layout = layout;
    }

    /** Share of the round size used as radius, 0..0.5 from the corner slider. */
    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
    }

    /** Reference size in layout units (the smallest cell side of the template). */
    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }

    private float getRadius() {
        // Requires CollageUtilConfig.CreateSingleton to have run. Worked example: roundSize 250
        // and roundScale 0.2 give 50 layout units, which a collage 1080 px wide turns into 50 *
        // 1080 / 1000 = 54 px.
        return CollageUtilConfig.getSingleton().layout2screen(roundSize * roundScale);
    }

    @Override
    public void drawInView(Canvas canvas) {
        RectF bounds = new RectF(0, 0, layout.getWidth(), layout.getHeight());
        float radius = getRadius();
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            drawClipped(canvas, bounds, radius, bitmap, layout.getImageMatrix());
        }
        if (layout.isAvoid()) {
            // The washes use the same rounded rect, so they do not spill past the photo's corners.
            fill(canvas, bounds, radius, Color.parseColor("#99000000"));
        }
        if (layout.isMaskColor()) {
            fill(canvas, bounds, radius, layout.getMaskColor());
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
        // The radius is scaled by the same width ratio as the photo, so a 54 px corner on a 1080
        // px view becomes 108 px in a 2160 px export.
        float ratio = outWidth / (float) viewWidth;
        Matrix matrix = layout.getImageViewMatrix();
        matrix.postTranslate(showRect.left, showRect.top);
        matrix.postScale(ratio, ratio);
        drawClipped(canvas, outRect, getRadius() * ratio, bitmap, matrix);
    }

    private void drawClipped(Canvas canvas, RectF bounds, float radius, Bitmap bitmap, Matrix matrix) {
        int saveCount = canvas.saveLayer(bounds, null);
        // Opaque white coverage is set each time because fill leaves its colour on the shared
        // paint, and a translucent one would fade the photo under SRC_IN.
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, matrix, paint);
        // Clearing the transfer mode keeps later fill calls, which share this paint, drawing
        // normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    private void fill(Canvas canvas, RectF bounds, float radius, int color) {
        paint.setColor(color);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
