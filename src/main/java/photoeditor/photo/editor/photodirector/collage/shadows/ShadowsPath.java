/*
 * Draws two black copies of a path, a top and a bottom shadow, each with its own alpha and
 * optional blur taken from a ZDepthParam. onDraw does nothing until setParameter has supplied
 * param, and setPath supplies the outline, which starts as an empty Path. The two ShapeDrawables
 * serve here only as holders of the paints used to draw the path.
 */
package photoeditor.photo.editor.photodirector.collage.shadows;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class ShadowsPath
        implements Shadows {
    protected ZDepthParam param;
    private ShapeDrawable mBottomShadow;
    private ShapeDrawable mTopShadow;
    protected PointF offsetPoint;
    protected Path path;

    /**
     * The width and height arguments are not stored by this class. Alpha becomes the alpha of a
     * pure black colour. A blur of zero or less clears any earlier mask filter, so calling again
     * with no blur removes an old one.
     */
    public void setParameter(ZDepthParam param, int offsetX, int offsetY, int width, int height) {
        this.param = param;
        this.offsetPoint.x = offsetX;
        this.offsetPoint.y = offsetY;
        this.mTopShadow.getPaint().setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
        if (0.0F < param.mBlurTopShadowPx) {
            this.mTopShadow.getPaint().setMaskFilter(new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.mTopShadow.getPaint().setMaskFilter(null);
        }
        this.mBottomShadow.getPaint().setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
        if (0.0F < param.mBlurBottomShadowPx) {
            this.mBottomShadow.getPaint().setMaskFilter(new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.mBottomShadow.getPaint().setMaskFilter(null);
        }
    }

    public void onDraw(Canvas canvas) {
        if (this.param != null) {
            // Each translate is undone in reverse order, so the canvas matrix is back where it
            // started after drawing. Both axes of each shadow use the Y offset:
            // mOffsetYTopShadowPx of 4 draws the top shadow 4 px right and 4 px down of
            // offsetPoint.
            canvas.translate(this.offsetPoint.x, this.offsetPoint.y);
            canvas.translate(this.param.mOffsetYTopShadowPx, this.param.mOffsetYTopShadowPx);
            canvas.drawPath(this.path, this.mTopShadow.getPaint());
            canvas.translate(-this.param.mOffsetYTopShadowPx, -this.param.mOffsetYTopShadowPx);
            canvas.translate(this.param.mOffsetYBottomShadowPx, this.param.mOffsetYBottomShadowPx);
            canvas.drawPath(this.path, this.mBottomShadow.getPaint());
            canvas.translate(-this.param.mOffsetYBottomShadowPx, -this.param.mOffsetYBottomShadowPx);
            canvas.translate(-this.offsetPoint.x, -this.offsetPoint.y);
        }
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * All fields except param are created here, so setParameter and onDraw can write into them
     * directly.
     */
    public ShadowsPath() {
        this.mBottomShadow = new ShapeDrawable(new RectShape());
        this.mTopShadow = new ShapeDrawable(new RectShape());
        this.offsetPoint = new PointF();
        this.path = new Path();
    }
}
