/*
 * setCircle and blurRadius both rebuild the blurred copy through BitmapUtils.blur and recycle the
 * copy it replaces. onDraw paints the blurred copy over the view, then a circle filled by a shader
 * of the sharp bitmap scaled to the view, so the circle shows the matching sharp pixels. The value
 * -1 marks the circle as not yet placed; the first draw with a size places it, and onDestroy
 * returns it to -1. Until a blurred copy exists, drawing and touches fall back to plain ImageView
 * behaviour.
 */
package photoeditor.photo.editor.photodirector.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import photoeditor.photo.editor.photodirector.utils.BitmapUtils;

/**
 * Circular blur: the sharp image of setCircle, blurred at blurRadius everywhere but inside a
 * circle that stays sharp. One finger moves the circle, two fingers resize it. Both pictures are
 * stretched to the view, which the editor sizes to the shown photo.
 */
public class PeekThroughImageView extends AppCompatImageView {
    /**
     * Belongs to the caller; nothing here recycles it.
     */
    private Bitmap sharp;
    /**
     * Made here; it is recycled when replaced or in onDestroy, unless it is the same object as
     * sharp.
     */
    private Bitmap blurred;
    private int radius = 20;
    /**
     * All three are -1 until onDraw first runs with a non-zero width.
     */
    private float centerX = -1, centerY = -1, circleRadius = -1;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;

    public PeekThroughImageView(Context context) {
        this(context, null);
    }

    public PeekThroughImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float max = Math.max(getWidth(), getHeight());
                // Example: a 1080x1440 view, radius 270 and a pinch factor of 1.5 give 405. The
                // result is clamped to 20..1440, the longer side.
                circleRadius = Math.max(20, Math.min(max, circleRadius * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    /**
     * The sharp picture; the circle shows it and the rest shows its blurred copy.
     */
    public void setCircle(Bitmap bitmap) {
        sharp = bitmap;
        updateBlur();
    }

    /**
     * Blur radius 1 to 25 of the area outside the circle.
     */
    public void blurRadius(int radius) {
        this.radius = radius;
        updateBlur();
    }

    private void updateBlur() {
        // The old copy is kept until the new one exists, so the two can be compared before
        // recycling.
        Bitmap old = blurred;
        blurred = null;
        if (sharp != null && !sharp.isRecycled()) {
            Drawable drawable = BitmapUtils.blur(getContext(), sharp, radius);
            // Only a BitmapDrawable yields a bitmap; any other result leaves blurred null, and the
            // view then draws as a plain ImageView.
            if (drawable instanceof BitmapDrawable) {
                blurred = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // Skips recycling when blur returned the same bitmap or the sharp bitmap itself, since
        // either is still shown.
        if (old != null && old != blurred && old != sharp) {
            old.recycle();
        }
        invalidate();
    }

    /**
     * Frees the blurred copy and forgets the sharp picture.
     */
    public void onDestroy() {
        if (blurred != null && blurred != sharp) {
            blurred.recycle();
        }
        blurred = null;
        sharp = null;
        centerX = centerY = circleRadius = -1;
        setImageBitmap(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurred == null || sharp == null || sharp.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        // The width check keeps the circle from being placed at zero size before layout.
        if (circleRadius < 0 && getWidth() > 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            circleRadius = Math.min(getWidth(), getHeight()) / 4f;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(blurred, null, bounds, bitmapPaint);
        BitmapShader shader = new BitmapShader(sharp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Example: a 540x720 sharp bitmap in a 1080x1440 view gives scale 2, so view point (200,
        // 300) shows sharp pixel (100, 150), lining up with the blurred copy stretched beneath.
        shaderMatrix.setScale((float) getWidth() / sharp.getWidth(), (float) getHeight() / sharp.getHeight());
        shader.setLocalMatrix(shaderMatrix);
        circlePaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blurred == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, lifts included, so its pinch state stays consistent.
        scaleDetector.onTouchEvent(event);
        // A second finger or a running pinch stops the move, so resizing does not also drag the
        // circle.
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1
                && (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
            // Clamps the centre to the view, so the circle cannot be dragged off-screen.
            centerX = Math.max(0, Math.min(getWidth(), event.getX()));
            centerY = Math.max(0, Math.min(getHeight(), event.getY()));
            invalidate();
        }
        return true;
    }
}
