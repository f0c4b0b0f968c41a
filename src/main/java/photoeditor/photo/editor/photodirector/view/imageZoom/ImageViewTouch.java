/*
 * Every touch event goes first to the scale detector; the gesture detector gets events only while
 * no pinch is in progress, and onScroll also ignores multi-pointer events, so a pinch never pans.
 * Pinch factors multiply the current zoom, and ImageViewTouchBase.zoomTo clamps and re-centres it.
 * Scroll distances are negated into panBy, which limits the move so the picture keeps covering the
 * view.
 */
package photoeditor.photo.editor.photodirector.view.imageZoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable image view driven by touch: one finger pans, two fingers pinch-zoom about their focus,
 * a confirmed single tap goes to the single-tap listener and a long press to the long-click
 * listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Null means confirmed taps are ignored.
     */
    private OnImageViewTouchSingleTapListener singleTapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view receives the rest of every gesture.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets GestureDetector go on to report scroll, tap and
            // long press for this gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e2.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                return false;
            }
            // distanceX is the previous minus the current position: a finger moving 30 px right
            // gives -30, which becomes panBy(30) so the picture follows the finger.
            panBy(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTapConfirmed();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: zoom 2 and a factor of 1.1 request 2.2 about the fingers' focus point;
            // zoomTo clamps this to the zoom limits.
            zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
