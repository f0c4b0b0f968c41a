package photoeditor.photo.editor.photodirector.view.imageZoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import photoeditor.photo.editor.photodirector.view.imageZoom.graphic.FastBitmapDrawable;

/**
 * An ImageView whose picture can be zoomed and panned. The picture is drawn with the base matrix
 * (how it sits in the view at zoom 1, see DisplayType) followed by the user matrix (zoom, pan and
 * mirroring). The picture never leaves a gap at an edge it is large enough to cover, and the zoom
 * stays between the minimum and maximum given with the bitmap.
 */
public class ImageViewTouchBase extends ImageView {

    /**
     * How the picture sits in the view at zoom 1.
     */
    public enum DisplayType {
        /** Not fitted inside the view: the picture covers it, centred, and the overflow is cut. */
        NONE,
        /** Fitted inside the view, centred, enlarged or reduced. */
        FIT_TO_SCREEN,
        /** Fitted inside the view, centred, only reduced. */
        FIT_IF_BIGGER
    }

    private static final float DEFAULT_MIN_ZOOM = 1f;
    private static final float DEFAULT_MAX_ZOOM = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final RectF mBitmapRect = new RectF();
    /** Scratch rect of the scroll step being limited in panBy: left = dx, top = dy. */
    protected RectF mScrollRect = new RectF();
    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    private float mMinZoom = DEFAULT_MIN_ZOOM;
    private float mMaxZoom = DEFAULT_MAX_ZOOM;
    /** The base matrix waits for the view size (or a new picture or display type). */
    private boolean mBaseDirty;
    private ValueAnimator mZoomAnimator;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != mDisplayType) {
            mDisplayType = type;
            mBaseDirty = true;
            requestLayout();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null, DEFAULT_MIN_ZOOM, DEFAULT_MAX_ZOOM);
    }

    /**
     * Shows bitmap (null clears the view) with matrix as the user matrix (null: zoom 1, centred),
     * zoom limited to minZoom..maxZoom. Before the view has a size, the placing waits for the
     * layout.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        super.setImageDrawable(bitmap != null ? new FastBitmapDrawable(bitmap) : null);
        mMinZoom = minZoom;
        mMaxZoom = Math.max(minZoom, maxZoom);
        mSuppMatrix.reset();
        if (matrix != null) {
            mSuppMatrix.set(matrix);
        }
        mBaseDirty = true;
        if (getWidth() > 0 && getHeight() > 0) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A resized view places the picture again; the user's zoom and pan are kept.
        if ((changed || mBaseDirty) && getWidth() > 0 && getHeight() > 0) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        float vw = getWidth();
        float vh = getHeight();
        float scale;
        if (mDisplayType == DisplayType.NONE) {
            scale = Math.max(vw / dw, vh / dh);
        } else if (mDisplayType == DisplayType.FIT_IF_BIGGER) {
            scale = Math.min(1f, Math.min(vw / dw, vh / dh));
        } else {
            scale = Math.min(vw / dw, vh / dh);
        }
        mBaseMatrix.setScale(scale, scale);
        mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        mBaseDirty = false;
        float current = getScale();
        if (current < mMinZoom || current > mMaxZoom) {
            float delta = Math.max(mMinZoom, Math.min(mMaxZoom, current)) / current;
            mSuppMatrix.postScale(delta, delta, vw / 2f, vh / 2f);
        }
        center();
        applyMatrix();
    }

    /**
     * The matrix the picture is drawn with: base, then user matrix.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }

    /**
     * A copy of the user matrix (zoom, pan, mirroring), to hand to setImageBitmap later.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(mSuppMatrix);
    }

    /**
     * Current zoom (1 = as placed by the display type); mirroring does not change it.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Zooms about the point (centerX, centerY) of the view, within the zoom limits.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        float delta = clampZoom(scale) / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        center();
        applyMatrix();
    }

    /**
     * Zooms about the view centre, animated over durationMs.
     */
    public void zoomTo(float scale, long durationMs) {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        mZoomAnimator = ValueAnimator.ofFloat(getScale(), clampZoom(scale));
        mZoomAnimator.setDuration(durationMs);
        mZoomAnimator.addUpdateListener(animation -> zoomTo((Float) animation.getAnimatedValue()));
        mZoomAnimator.start();
    }

    private float clampZoom(float scale) {
        return Math.max(mMinZoom, Math.min(mMaxZoom, scale));
    }

    /**
     * Scales the user matrix about the view centre; (-1, 1) mirrors left-right, (1, -1) top-bottom.
     */
    protected void postScale(float sx, float sy) {
        mSuppMatrix.postScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    protected void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * Moves the picture by (dx, dy), only as far as it still covers the view on an axis where it is
     * larger than the view; on a smaller axis it does not move.
     */
    protected void panBy(double dx, double dy) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        mScrollRect.set((float) dx, (float) dy, 0, 0);
        mScrollRect.left = limitScroll(rect.left, rect.right, getWidth(), mScrollRect.left);
        mScrollRect.top = limitScroll(rect.top, rect.bottom, getHeight(), mScrollRect.top);
        postTranslate(mScrollRect.left, mScrollRect.top);
    }

    private float limitScroll(float start, float end, float size, float delta) {
        if (end - start <= size) {
            return 0;
        }
        return Math.min(-start, Math.max(size - end, delta));
    }

    /**
     * Same as a drag by (dx, dy).
     */
    public void scrollBy(float dx, float dy) {
        panBy(dx, dy);
    }

    /**
     * Takes the picture out of the view (the caller recycles the bitmap).
     */
    public void dispose() {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        super.setImageDrawable(null);
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, otherwise closes a gap at
     * an edge.
     */
    private void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float dx = centerOffset(rect.left, rect.right, getWidth());
        float dy = centerOffset(rect.top, rect.bottom, getHeight());
        mSuppMatrix.postTranslate(dx, dy);
    }

    private float centerOffset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /** Bounds of the picture in view coordinates, or null without a picture. */
    private RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        mBitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(mBitmapRect);
        return mBitmapRect;
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }
}
