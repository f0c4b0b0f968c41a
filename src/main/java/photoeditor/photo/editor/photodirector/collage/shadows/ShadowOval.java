package photoeditor.photo.editor.photodirector.collage.shadows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Shadow of a circular cell: a top and a bottom shadow oval in the given bounds, each shifted down
 * by its offset and blurred.
 */
public class ShadowOval implements Shadows {
    private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF drawRect = new RectF();
    private ZDepthParam param;

    /**
     * The four ints are the bounds of the oval: left, top, right, bottom.
     */
    @Override
    public void setParameter(ZDepthParam param, int left, int top, int right, int bottom) {
        this.param = param;
        rect.set(left, top, right, bottom);
        ShadowRect.setShadowPaint(topPaint, param.mAlphaTopShadow, param.mBlurTopShadowPx);
        ShadowRect.setShadowPaint(bottomPaint, param.mAlphaBottomShadow, param.mBlurBottomShadowPx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (param == null) {
            return;
        }
        drawRect.set(rect);
        drawRect.offset(0, param.mOffsetYTopShadowPx);
        canvas.drawOval(drawRect, topPaint);
        drawRect.set(rect);
        drawRect.offset(0, param.mOffsetYBottomShadowPx);
        canvas.drawOval(drawRect, bottomPaint);
    }
}
