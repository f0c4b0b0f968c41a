/*
 * Draws a soft shadow of a path outline in two stages. drawInBitmap fills the path into an
 * offscreen bitmap and erases a stroke along its edge. onDraw then extracts that bitmap's alpha
 * with a blur and paints it back onto the canvas. It shares param, offsetPoint and path with the
 * parent class, so param must be set before the bitmap receives any shape.
 */
package photoeditor.photo.editor.photodirector.collage.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

public class SpecialShadowsPath extends ShadowsPath
{
    private Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context mContext;
    private Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth = 6.0F;

    /**
     * Size of the offscreen bitmap. onDraw overwrites both with the canvas size on each call, so
     * setSize only matters for direct drawInBitmap calls.
     */
    private int width, height;

    public SpecialShadowsPath(Context mContext)
    {
        this.mContext = mContext;
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * A stroke is centred on the path, so only half of it lies inside the fill it erases. A value
     * of 3 gives a 6 px stroke and removes a 3 px band inside the edge.
     */
    public void setStrokeWidth(float value)
    {
        this.strokeWidth = value * 2;
    }

    /**
     * Applies the same colour and blur rules as the parent class, but to this class's own paints.
     */
    public void setParameter(ZDepthParam param, int offsetX, int offsetY, int width, int height)
    {
        this.param = param;
        this.offsetPoint.x = offsetX;
        this.offsetPoint.y = offsetY;
        this.mTopPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
        if (0.0F < param.mBlurTopShadowPx)
            this.mTopPaint.setMaskFilter(new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
        else {
            this.mTopPaint.setMaskFilter(null);
        }
        this.mBottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
        if (0.0F < param.mBlurBottomShadowPx)
            this.mBottomPaint.setMaskFilter(new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
        else
            this.mBottomPaint.setMaskFilter(null);
    }

    public void onDraw(Canvas canvas)
    {
        width = canvas.getWidth();
        height = canvas.getHeight();
        // The same paint sets the blur radius for extractAlpha and the 112 alpha used when the
        // result is drawn.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(112);
        paint.setMaskFilter(new BlurMaskFilter(16.0F, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        // With a blur mask, extractAlpha returns a larger bitmap and writes into offsetXY where
        // its top-left lies relative to the source.
        Bitmap shadowBitmap = drawInBitmap(1.0F).extractAlpha(paint, offsetXY);
        // The offset is divided by 4 in integer arithmetic before dp2px converts it: for example,
        // -17 becomes -4. The matching translate after drawing restores the matrix.
        canvas.translate(-MobResolutionInfoUtil.dp2px(this.mContext, offsetXY[0] / 4), -MobResolutionInfoUtil.dp2px(this.mContext, offsetXY[1] / 4));
        canvas.drawBitmap(shadowBitmap, 0.0F, 0.0F, paint);
        canvas.translate(MobResolutionInfoUtil.dp2px(this.mContext, offsetXY[0] / 4), MobResolutionInfoUtil.dp2px(this.mContext, offsetXY[1] / 4));
    }

    public Bitmap drawInBitmap(float strokeTime)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Width and height must both be above zero or createBitmap throws. ARGB_4444 stores 4 bits
        // per channel, which is enough for the alpha mask that onDraw extracts.
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
        // On a null result a garbage collection is requested and creation is tried once more.
        if (bitmap == null)
        {
            System.gc();
            bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
        }
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Clears no flags and sets anti-alias plus bitmap filtering on all drawing into this
        // bitmap.
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        bitmapCanvas.drawColor(Color.TRANSPARENT);
        // Without param the bitmap stays fully transparent, so onDraw draws an empty shadow.
        if (this.param != null) {
            bitmapCanvas.translate(this.offsetPoint.x, this.offsetPoint.y);
            paint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawPath(this.path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth * strokeTime);
            // DST_OUT clears the fill wherever the stroke lands, shrinking the shape by half the
            // stroke width. With strokeWidth 6 and strokeTime 1.0, 3 px are removed inside the
            // edge.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            bitmapCanvas.drawPath(this.path, paint);
            paint.setXfermode(null);
            bitmapCanvas.translate(-this.offsetPoint.x, -this.offsetPoint.y);
        }
        return bitmap;
    }

    public void setPath(Path path) {
        super.setPath(path);
        this.path = path;
    }
}
