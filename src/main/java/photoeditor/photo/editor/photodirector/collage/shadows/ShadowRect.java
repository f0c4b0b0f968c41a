package photoeditor.photo.editor.photodirector.collage.shadows;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Shadow of a rectangular cell, with rounded corners when a round size is set: a top and a bottom
 * shadow rect, each shifted down by its offset and blurred. The blur needs a software layer.
 */
public class ShadowRect implements Shadows {
    private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF drawRect = new RectF();
    private ZDepthParam param;
    private float roundSize;

    /** Corner radius in pixels. */
    public void setRoundSize(float radiusPx) {
        roundSize = radiusPx;
    }

    /**
     * The four ints are the cell bounds: left, top, right, bottom.
     */
    @Override
    public void setParameter(ZDepthParam param, int left, int top, int right, int bottom) {
        this.param = param;
        rect.set(left, top, right, bottom);
        setShadowPaint(topPaint, param.mAlphaTopShadow, param.mBlurTopShadowPx);
        setShadowPaint(bottomPaint, param.mAlphaBottomShadow, param.mBlurBottomShadowPx);
    }

    static void setShadowPaint(Paint paint, int alpha, float blurPx) {
        paint.setColor(Color.argb(alpha, 0, 0, 0));
        paint.setMaskFilter(blurPx > 0 ? new BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL) : null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (param == null) {
            return;
        }
        drawRect.set(rect);
        drawRect.offset(0, param.mOffsetYTopShadowPx);
        canvas.drawRoundRect(drawRect, roundSize, roundSize, topPaint);
        drawRect.set(rect);
        drawRect.offset(0, param.mOffsetYBottomShadowPx);
        canvas.drawRoundRect(drawRect, roundSize, roundSize, bottomPaint);
    }
}
