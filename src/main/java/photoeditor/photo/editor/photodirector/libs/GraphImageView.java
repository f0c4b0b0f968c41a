/*
 * ImageView that remembers the last bitmap set through setImageBitmap. It reads the zoom factor
 * and pan offset back out of its image matrix.
 */
package photoeditor.photo.editor.photodirector.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GraphImageView extends ImageView {
    Bitmap bm;

    public GraphImageView(Context context) {
        super(context);
    }

    public GraphImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Only this setter records the bitmap. Images set through setImageDrawable or
        // setImageResource leave bm unchanged.
        this.bm = bm;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Any Throwable raised while drawing is swallowed, so the frame is skipped instead of
        // crashing.
        try {
            super.onDraw(canvas);
        } catch (Throwable t) {
        }
    }

    public Bitmap getImageBitmap() {
        return this.bm;
    }

    public boolean isShowBitmap() {
        Drawable drawable = this.getDrawable();
        // Checks the current drawable, not bm, so it returns false for non-bitmap drawables even
        // when bm is set.
        if (!(drawable instanceof BitmapDrawable))
            return false;
        else {
            return ((BitmapDrawable) drawable).getBitmap() != null;
        }
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        Matrix m = getImageMatrix();
        m.getValues(values);
        // Reads only the horizontal scale, for example 2.0 when the matrix doubles the image, so a
        // uniform scale is assumed.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        Matrix m = getImageMatrix();
        m.getValues(values);
        PointF tf = new PointF();
        // Translation offsets, in view pixels, of the image's top-left corner after scaling.
        tf.set(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        return tf;
    }
}
