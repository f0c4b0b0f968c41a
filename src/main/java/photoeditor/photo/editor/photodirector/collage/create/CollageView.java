/*
 * Hosts an editable photo collage. It shows the image cells and stickers of a CollageViewer and
 * lets the user drag the horizontal, vertical and tilt dividers between cells. Dragging a floating
 * view over another cell swaps the two cells' content, and a selected cell can be rotated,
 * flipped, zoomed, scrolled, reshaped or given a mask colour. setCollageViewer must run first: it
 * adds the viewer's children, the selection frame and the hint overlay, and most other methods
 * then read collageViewer without a null check. Touch flows through dispatchTouchEvent into a swap
 * drag, a divider drag via onMove, or down to the cells; drawResultBitmap renders the collage into
 * an output canvas and reports a summary to an optional listener.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.PathMaskDrawInfo;
import photoeditor.photo.editor.photodirector.collage.SwitchLedsView;
import photoeditor.photo.editor.photodirector.collage.ViewDrawInterface;
import photoeditor.photo.editor.photodirector.collage.core.ImageStickView;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutHandler;
import photoeditor.photo.editor.photodirector.collage.core.LayoutScaleLine;
import photoeditor.photo.editor.photodirector.collage.core.LinePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.PESControlHorizontalLayout;
import photoeditor.photo.editor.photodirector.collage.core.ShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.TiltControlView;
import photoeditor.photo.editor.photodirector.collage.core.VerticalControlView;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.OnCropBitmapListener;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.ThreadCropBitmap;
import photoeditor.photo.editor.photodirector.view.imageZoom.graphic.FastBitmapDrawable;

public class CollageView extends RelativeLayout implements ImageViewLayout.OnSelectedLayoutListener {
    private SelectedEditListener selectedEditListener;
    private CollageViewer collageViewer;
    /**
     * Set once any divider is grabbed after the current viewer was installed; while true the
     * delayed HintControl leaves the hint overlay alone.
     */
    private boolean changeLayout = false;
    private Handler handler = new Handler();
    /**
     * Rounding factor for cell corners; 0 means square corners, and changeShapeLayout and
     * setLayoutRound both branch on that zero.
     */
    private float layoutRoundScale = 0;
    /**
     * Scratch rectangle shared by the two divider-move checks so each move event allocates
     * nothing; its contents mean nothing outside a single call.
     */
    private RectF moveRect = new RectF();
    private Paint paint = new Paint();
    /**
     * The controls grabbed at ACTION_DOWN, at most one of each kind; all three are reset on every
     * down, so a drag only ever moves what the finger first touched.
     */
    private PESControlHorizontalLayout touchSelectHor;
    private VerticalControlView touchSelectVer;
    private TiltControlView touchSelectTilt;
    /**
     * Last touch position; both the divider drag and the swap drag compute per-event deltas from
     * it, so it must be updated after every move.
     */
    private PointF pointF = new PointF();
    private boolean touchControlFlag = true;
    /**
     * Probe rectangle: a candidate move is applied to a copy of a neighbour's bounds here first,
     * so the result can be checked before the real control moves.
     */
    private DetectorView detectorView;
    private SelectedLayout selectedLayout;
    /**
     * Optional outside container; when it is set before setCollageViewer, the selection frame and
     * hint overlay are added there instead of to this view.
     */
    private RelativeLayout selectedLayoutCan;
    private HintControlView hintControlView;
    /**
     * Only compared with zero in drawResultBitmap to report whether padding is in use.
     */
    private float paddingLayout;
    /**
     * Target size kept in floats across repeated scaling calls, so the int layout params are
     * derived from an exact running value; it is null until the first scaling call after a viewer
     * is set.
     */
    private PointF sizePoint;
    /**
     * Non-null while a swap drag is active; dispatchTouchEvent then sends every event to
     * switchLedsTouch and nothing reaches the cells or dividers.
     */
    private SwitchLedsView switchLedLayout;
    private OnMoveListener onMoveListener;
    ThirdListener thirdListener;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(5);
        // One probe instance is reused by every vertical and horizontal move check.
        detectorView = new DetectorView();
    }

    /**
     * Replaces the displayed collage. The old viewer's cells are hidden and their bitmaps detached
     * and recycled, its stickers disposed and all children removed; the new viewer's cells,
     * stickers, selection frame and hint overlay are then added in that order, so the overlays sit
     * above the images. Passing null only tears down.
     */
    public void setCollageViewer(CollageViewer collageViewer) {
        if (this.collageViewer != null) {
            for (ImageViewLayout imageLayout : this.collageViewer.getImageViewLayouts()) {
                if (imageLayout != null) {
                    imageLayout.setVisibility(INVISIBLE);
                    Bitmap bitmap = imageLayout.getmBitmap();
                    // The bitmap is detached from the cell before recycling so the cell never
                    // draws a recycled bitmap.
                    imageLayout.setImageBitmap(null);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            for (ImageStickView imageViewLayout : this.collageViewer.getStickerLayouts()) {
                imageViewLayout.dispose();
            }
            removeAllViews();
            this.selectedLayout = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.removeAllViews();
            }
            hintControlView = null;
        }
        this.collageViewer = collageViewer;
        if (this.collageViewer != null) {
            // Cleared so the HintControl posted below may hide the overlay if the user does not
            // touch a divider.
            changeLayout = false;
            this.collageViewer.setCollageView(this);
            for (ImageViewLayout imageLayout : this.collageViewer.getImageViewLayouts()) {
                addView(imageLayout);
                // Each cell reports taps back through onSelectedLayout.
                imageLayout.setSelectedLayoutListener(this);
            }
            for (ImageStickView imageViewLayout : this.collageViewer.getStickerLayouts()) {
                imageViewLayout.loadImage();
                addView(imageViewLayout);
            }
            // The selection frame starts hidden and is shown by onSelectedLayout.
            selectedLayout = new SelectedLayout(getContext());
            selectedLayout.setCollageViewer(this.collageViewer);
            selectedLayout.setVisibility(INVISIBLE);
            hintControlView = new HintControlView(getContext(), this.collageViewer);
            // Cleared so the next scaling call takes its base size from the view's current width
            // and height.
            sizePoint = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.addView(selectedLayout);
                selectedLayoutCan.addView(hintControlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                addView(selectedLayout);
                addView(hintControlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // After 500 ms the line paths are rebuilt once the children have bounds; after 3000 ms
            // the hint overlay is hidden unless a divider was grabbed or a cell is selected.
            // HintControl captures the current overlay here, so a runnable left over from an
            // earlier viewer does nothing.
            handler.postDelayed(new DrawLine(), 500);
            handler.postDelayed(new HintControl(), 3000);
            invalidate();
        }
    }

    /**
     * Order matters. The pointer count is pushed to the cells first. Swap mode then takes every
     * event. Without a viewer, or when layout adjusting is off, events pass straight to the
     * children. Otherwise a drag on a control consumes the event here and triggers a relayout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Cells only hear about multi-finger events; a later single-finger event leaves the last
        // count they were given.
        if (collageViewer != null && ev.getPointerCount() >= 2) {
            for (ImageViewLayout imageLayout : this.collageViewer.getImageViewLayouts()) {
                imageLayout.setPointerCount(ev.getPointerCount());
            }
        }
        if (switchLedLayout != null) {
            return switchLedsTouch(ev);
        }
        if (collageViewer != null) {
            // Read on every event, so switching adjust mode on the viewer takes effect in the
            // middle of a gesture.
            touchControlFlag = collageViewer.isAdjustLayoutFlag();
        }
        if (collageViewer == null || !touchControlFlag) {
            return super.dispatchTouchEvent(ev);
        }
        // getAction() is compared whole, so secondary-pointer down and up events match none of
        // these branches and only reach the final routing below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchSelectHor = null;
            touchSelectVer = null;
            touchSelectTilt = null;
            pointF.set(ev.getX(), ev.getY());
            boolean touchControl = false;
            // Each kind stops at its first hit, but the kinds are tested independently, so a touch
            // where a horizontal and a vertical divider cross grabs both and drags them together.
            for (PESControlHorizontalLayout controlHorizontalLayout : collageViewer.getHorControls()) {
                if (controlHorizontalLayout.contains(ev.getX(), ev.getY())) {
                    touchSelectHor = controlHorizontalLayout;
                    touchControl = true;
                    break;
                }
            }
            for (VerticalControlView verticalControlView : collageViewer.getVerControls()) {
                if (verticalControlView.contains(ev.getX(), ev.getY())) {
                    touchSelectVer = verticalControlView;
                    touchControl = true;
                    break;
                }
            }
            // Tilt controls are optional; line data and paths are refreshed before the tilt hit
            // test.
            if (this.collageViewer.getTiltControls() != null) {
                updateLineLayout();
                for (TiltControlView tiltControlView : collageViewer.getTiltControls()) {
                    if (tiltControlView.contains(ev.getX(), ev.getY())) {
                        touchSelectTilt = tiltControlView;
                        touchControl = true;
                        break;
                    }
                }
            }
            // Grabbing any control clears the viewer's touch-layout flag, which makes the routing
            // below consume the rest of the gesture here instead of passing it to the cells.
            if (touchControl) {
                changeLayout = true;
                this.collageViewer.setTouchLayoutFlag(false);
                if (hintControlView != null) {
                    hintControlView.setVisibility(VISIBLE);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the step since the previous event is applied; for example a down at y 100 and
            // moves to 104 and then 110 apply dy 4 and then 6.
            onMove(ev);
            pointF.x = ev.getX();
            pointF.y = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The flag is restored before routing, so the up event itself reaches the children;
            // the hint overlay is hidden only when no cell is selected.
            collageViewer.setTouchLayoutFlag(true);
            if (selectedLayout != null && hintControlView != null) {
                if (selectedLayout.getVisibility() == INVISIBLE) {
                    hintControlView.setVisibility(INVISIBLE);
                }
            }
        }
        if (hintControlView != null) {
            hintControlView.invalidate();
        }
        // When no control is held the event goes to the children; otherwise it is consumed and a
        // relayout is requested so moved controls and cells get their new bounds.
        if (this.collageViewer.isTouchLayoutFlag()) {
            return super.dispatchTouchEvent(ev);
        }
        requestLayout();
        return true;
    }

    /**
     * Order is vertical, horizontal, then tilt; each step does nothing when its grabbed control is
     * null, so one move can drive a horizontal and a vertical divider at once.
     */
    private void onMove(MotionEvent event) {
        float dy = event.getY() - pointF.y;
        verticalChangeMobile(dy);
        float dx = event.getX() - pointF.x;
        horizontalChangeMobile(dx);
        tiltChangeMobile(dx, dy);
        if (onMoveListener != null) {
            onMoveListener.onMove();
        }
    }

    /**
     * Moves the grabbed horizontal divider by top pixels only if the first layout above and the
     * first layout below would stay valid. Each loop breaks after one item, so only the first
     * neighbour on each side is probed. A neighbour that is itself a horizontal control is shifted
     * whole; a cell above only has its bottom edge moved and a cell below only its top edge.
     */
    public void verticalChangeMobile(float top) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        if (this.touchSelectHor != null) {
            boolean noChange = false;
            for (LayoutHandler lines : touchSelectHor.getTopLayouts()) {
                lines.getLocationRect(moveRect);
                detectorView.setLocationRect(moveRect);
                if (lines instanceof PESControlHorizontalLayout) {
                    detectorView.changeBottomMobile(top);
                    detectorView.changeTopMobile(top);
                } else {
                    detectorView.changeBottomMobile(top);
                }
                detectorView.getLocationRect(moveRect);
                // A neighbour is rejected when its height reaches the minimum or it leaves the
                // screen vertically; for example with a minimum of 50, a cell spanning 0 to 120
                // and top of -80 gives height 40, so the divider stays put. The int cast lets a
                // bottom of 1920.7 pass a screen height of 1920.
                if (detectorView.getHeight() <= singleton.getLayoutMinSize() || moveRect.top < 0 || (int) moveRect.bottom > singleton.getScreenHeight()) {
                    noChange = true;
                }
                break;
            }
            // The lower neighbour is probed only when the upper one passed.
            if (!noChange) {
                for (LayoutHandler lines : touchSelectHor.getBottomLayouts()) {
                    lines.getLocationRect(moveRect);
                    detectorView.setLocationRect(moveRect);
                    if (lines instanceof PESControlHorizontalLayout) {
                        detectorView.changeBottomMobile(top);
                        detectorView.changeTopMobile(top);
                    } else {
                        detectorView.changeTopMobile(top);
                    }
                    detectorView.getLocationRect(moveRect);
                    if (detectorView.getHeight() <= singleton.getLayoutMinSize() || moveRect.top < 0 || (int) moveRect.bottom > singleton.getScreenHeight()) {
                        noChange = true;
                    }
                    break;
                }
            }
            if (noChange) {
                return;
            }
            // A positive delta goes to changeBottomMobile, a zero or negative one to
            // changeTopMobile.
            if (top > 0) {
                this.touchSelectHor.changeBottomMobile(top);
            } else {
                this.touchSelectHor.changeTopMobile(top);
            }
        }
    }

    /**
     * Mirror of verticalChangeMobile along the x axis: the first left and first right neighbours
     * are probed with the shared probe, a neighbouring vertical control is shifted whole and a
     * cell has only its facing edge moved, and the divider moves only if both stay wider than the
     * minimum and inside the screen width.
     */
    public void horizontalChangeMobile(float left) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        if (this.touchSelectVer != null) {
            boolean noChange = false;
            for (LayoutHandler lines : touchSelectVer.getLeftLayouts()) {
                lines.getLocationRect(moveRect);
                detectorView.setLocationRect(moveRect);
                if (lines instanceof VerticalControlView) {
                    detectorView.changeLeftMobile(left);
                    detectorView.changeRightMobile(left);
                } else {
                    detectorView.changeRightMobile(left);
                }
                detectorView.getLocationRect(moveRect);
                // Same rejection rule as the vertical case, using width, the left edge and the
                // truncated right edge against the screen width.
                if (detectorView.getWidth() <= singleton.getLayoutMinSize() || moveRect.left < 0 || (int) moveRect.right > singleton.getScreenWidth()) {
                    noChange = true;
                }
                break;
            }
            if (!noChange) {
                for (LayoutHandler lines : touchSelectVer.getRightLayouts()) {
                    lines.getLocationRect(moveRect);
                    detectorView.setLocationRect(moveRect);
                    if (lines instanceof VerticalControlView) {
                        detectorView.changeLeftMobile(left);
                        detectorView.changeRightMobile(left);
                    } else {
                        detectorView.changeLeftMobile(left);
                    }
                    detectorView.getLocationRect(moveRect);
                    if (detectorView.getWidth() <= singleton.getLayoutMinSize() || moveRect.left < 0 || (int) moveRect.right > singleton.getScreenWidth()) {
                        noChange = true;
                    }
                    break;
                }
            }
            if (noChange) {
                return;
            }
            // A positive delta goes to changeRightMobile, a zero or negative one to
            // changeLeftMobile.
            if (left > 0) {
                this.touchSelectVer.changeRightMobile(left);
            } else {
                this.touchSelectVer.changeLeftMobile(left);
            }
        }
    }

    /**
     * Applies both deltas straight to the grabbed tilt control without probing neighbours, then
     * rebuilds the line geometry so path-shaped cells follow the tilted line; a zero delta goes to
     * the left and top methods.
     */
    public void tiltChangeMobile(float left, float top) {
        if (this.touchSelectTilt != null) {
            if (left > 0) {
                this.touchSelectTilt.changeRightMobile(left);
            } else {
                this.touchSelectTilt.changeLeftMobile(left);
            }
            if (top > 0) {
                this.touchSelectTilt.changeBottomMobile(top);
            } else {
                this.touchSelectTilt.changeTopMobile(top);
            }
            updateLineLayout();
        }
    }

    /**
     * Three passes that must stay in this order: every scale line drops its crossover points, then
     * every line-path cell recomputes its line data and path, and only after all cells are rebuilt
     * does each scale line run countSEPoint.
     */
    private void updateLineLayout() {
        for (LayoutScaleLine line : this.collageViewer.getLayoutScaleLines()) {
            line.clearCrossoverPoints();
        }
        for (ImageViewLayout imageLayout : this.collageViewer.getImageViewLayouts()) {
            if (imageLayout instanceof LinePathImageViewLayout) {
                LinePathImageViewLayout imageViewLayout = (LinePathImageViewLayout) imageLayout;
                imageViewLayout.changeLineData();
                imageViewLayout.buildPath();
            }
        }
        for (LayoutScaleLine scaleLine : this.collageViewer.getLayoutScaleLines()) {
            scaleLine.countSEPoint();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Runs the whole swap drag and always consumes the event. A move shifts the dragged view by
     * the step since the last event and marks every cell not under the finger as avoided, so only
     * the cell under the finger is drawn normally. An up clears the avoid state on all cells and
     * swaps with the cell under the finger, or with the dragged view's own source cell when no
     * cell is hit.
     */
    public boolean switchLedsTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pointF.set(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each axis picks its edge method by sign, as in the divider drag: positive to bottom
            // or right, zero or negative to top or left.
            float delta = event.getY() - pointF.y;
            if (delta > 0) {
                this.switchLedLayout.changeBottomMobile(delta);
            } else {
                this.switchLedLayout.changeTopMobile(delta);
            }
            delta = event.getX() - pointF.x;
            if (delta > 0) {
                this.switchLedLayout.changeRightMobile(delta);
            } else {
                this.switchLedLayout.changeLeftMobile(delta);
            }
            for (ImageViewLayout imageLayout : this.collageViewer.getImageViewLayouts()) {
                if (imageLayout.contains(event.getX(), event.getY())) {
                    imageLayout.setIsAvoid(false);
                } else {
                    imageLayout.setIsAvoid(true);
                }
                imageLayout.invalidate();
            }
            pointF.x = event.getX();
            pointF.y = event.getY();
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean noTarget = true;
            for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
                imageLayout.setIsAvoid(false);
                imageLayout.invalidate();
                // The null check stops further swaps after a direct swap has already cleared
                // switchLedLayout during this loop.
                if (this.switchLedLayout != null && imageLayout.contains(event.getX(), event.getY())) {
                    swapImageLayout(imageLayout);
                    noTarget = false;
                }
            }
            // No cell under the finger: the content is swapped with the cell it came from.
            if (noTarget && this.switchLedLayout != null) {
                swapImageLayout(switchLedLayout.getImageViewLayout());
            }
            invalidate();
        }
        return true;
    }

    /**
     * Exchanges mask state, mask colour, source URI and both filter types between the target cell
     * and the dragged view's source cell, reading the dragged side's values from the dragged view
     * itself. Bitmaps are swapped directly when the smaller image size divided by the larger is
     * above 0.8; otherwise both bitmaps are recycled and reloaded from the exchanged URIs.
     */
    private void swapImageLayout(final ImageViewLayout imageViewLayout) {
        switchLedLayout.getImageViewLayout().setIsMaskColor(imageViewLayout.isMaskColor());
        switchLedLayout.getImageViewLayout().setMaskColor(imageViewLayout.getMaskColor());
        switchLedLayout.getImageViewLayout().setOriImageUri(imageViewLayout.getOriImageUri());
        switchLedLayout.getImageViewLayout().setGpuFilterType(imageViewLayout.getGpuFilterType());
        switchLedLayout.getImageViewLayout().setFxGpuFilterType(imageViewLayout.getFxGpuFilterType());
        imageViewLayout.setIsMaskColor(switchLedLayout.isMaskColor());
        imageViewLayout.setMaskColor(switchLedLayout.getMaskColor());
        imageViewLayout.setOriImageUri(switchLedLayout.getOriImageUri());
        imageViewLayout.setGpuFilterType(switchLedLayout.getGpuFilterType());
        imageViewLayout.setFxGpuFilterType(switchLedLayout.getFxGpuFilterType());
        // Example: sizes 900 and 1000 give 0.9, so bitmaps and display matrices are swapped in
        // place; 800 and 1000 give exactly 0.8, which is not above 0.8, so both images are
        // reloaded.
        if (Math.min((float) imageViewLayout.getImageSize(), (float) switchLedLayout.getImageSize())
                / Math.max((float) imageViewLayout.getImageSize(), (float) switchLedLayout.getImageSize()) > 0.8) {
            switchLedLayout.getImageViewLayout().setImageBitmap(imageViewLayout.getmBitmap(), imageViewLayout.getDisplayMatrix());
            imageViewLayout.setImageBitmap(switchLedLayout.getmBitmap(), switchLedLayout.getDisplayMatrix());
            imageViewLayout.invalidate();
            switchLedLayout.getImageViewLayout().invalidate();
            // Removing the view and clearing the field ends swap mode at once on this path.
            removeView(switchLedLayout);
            switchLedLayout = null;
        } else {
            // Both old bitmaps are detached through dispose before recycling, so neither cell
            // draws them while the reloads run.
            Bitmap bitmap = imageViewLayout.getmBitmap();
            imageViewLayout.dispose();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Bitmap bitmap2 = switchLedLayout.getmBitmap();
            switchLedLayout.dispose();
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            // secondCrop loads the URI the source cell now holds, at the source cell's image size;
            // firstCrop loads the target cell's new URI at its own size.
            final ThreadCropBitmap secondCrop = new ThreadCropBitmap();
            secondCrop.setData(getContext(), switchLedLayout.getImageViewLayout().getOriImageUri(), switchLedLayout.getImageViewLayout().getImageSize());
            final ThreadCropBitmap firstCrop = new ThreadCropBitmap();
            firstCrop.setData(getContext(), imageViewLayout.getOriImageUri(), imageViewLayout.getImageSize());
            // The loads run one after the other: the first callback fills the source cell and only
            // then starts firstCrop. Each callback does nothing if switchLedLayout was cleared in
            // the meantime.
            secondCrop.setOnBitmapCropListener(new OnCropBitmapListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (switchLedLayout != null && switchLedLayout.getImageViewLayout() != null) {
                        switchLedLayout.getImageViewLayout().setImageBitmap(bitmap, imageViewLayout.getDisplayMatrix());
                        firstCrop.execute();
                    }
                }
            });
            firstCrop.setOnBitmapCropListener(new OnCropBitmapListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    // Clearing the field here ends swap mode only after both reloads have
                    // finished.
                    if (switchLedLayout != null) {
                        imageViewLayout.setImageBitmap(bitmap, switchLedLayout.getDisplayMatrix());
                        switchLedLayout = null;
                    }
                }
            });
            secondCrop.execute();
            // The view is removed at once, but the field stays set until the second load
            // completes, so until then dispatchTouchEvent keeps sending every event to
            // switchLedsTouch.
            removeView(switchLedLayout);
        }
    }

    /**
     * Draws every cell, then every sticker, onto a canvas of width by height, mapping view
     * coordinates with screen2out against this view's size. While drawing it notes whether any
     * cell uses a rounded or circular draw, or a path mask, for the summary that follows.
     */
    public void drawResultBitmap(final Canvas canvas, final int width, int height) {
        boolean isRound = false;
        boolean isIrregular = false;
        for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
            if (imageLayout.getLayoutDraw() instanceof CircularDrawViewer || imageLayout.getLayoutDraw() instanceof RoundRectDrawInfo) {
                isRound = true;
            }
            if (imageLayout.getLayoutDraw() instanceof PathMaskDrawInfo) {
                isIrregular = true;
            }
            drawImageLayout(imageLayout, canvas, width, height);
        }
        //绘制贴图
        for (ImageStickView imageViewLayout : collageViewer.getStickerLayouts()) {
            // Each sticker edge is mapped on its own axis, so stickers stretch with the output
            // aspect ratio; a recycled or missing bitmap is skipped.
            RectF locationRect = new RectF();
            imageViewLayout.getLocationRect(locationRect);
            CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
            RectF dst = new RectF(
                    singleton.screen2out(locationRect.left, width, getWidth()),
                    singleton.screen2out(locationRect.top, height, getHeight()),
                    singleton.screen2out(locationRect.right, width, getWidth()),
                    singleton.screen2out(locationRect.bottom, height, getHeight())
            );
            Bitmap mBitmap = imageViewLayout.getBitmap();
            if (mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), dst, null);
            }
        }

        // The summary is built after drawing and is discarded when no listener is set. isFilter is
        // always NO. isScale is 1:1 only for square output, so 1080 by 1080 gives 1:1 while 1080
        // by 864 and 1080 by 1920 both give 5:4.
        Map<String, String> payload = new HashMap<>();
        payload.put("isFilter", "NO");
        if (paddingLayout == 0) {
            payload.put("isPadding", "NO");
        } else {
            payload.put("isPadding", "YES");
        }
        if (isRound) {
            payload.put("isRound", "YES");
        } else {
            payload.put("isRound", "NO");
        }
        if (isIrregular) {
            payload.put("isIrregular", "YES");
        } else {
            payload.put("isIrregular", "NO");
        }
        if (width == height) {
            payload.put("isScale", "1:1");
        } else {
            payload.put("isScale", "5:4");
        }
        if (thirdListener != null) {
            thirdListener.logEvent("share4", payload);
        }

        payload = new HashMap<>();
        payload.put("templateName", collageViewer.getName());

        if (thirdListener != null) {
            thirdListener.logEvent("template4", payload);
        }
    }

    /**
     * Clips the canvas to the cell's shown rectangle mapped to output space, so neither a custom
     * draw nor the plain bitmap can paint outside the cell; save and restore keep the clip from
     * leaking to the next cell.
     */
    public void drawImageLayout(final ImageViewLayout imageLayout, Canvas canvas, final int width, final int height) {
        canvas.save();
        RectF showRect = new RectF();
        imageLayout.getShowLocationRect(showRect);
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        RectF dst = new RectF(
                singleton.screen2out(showRect.left, width, getWidth()),
                singleton.screen2out(showRect.top, height, getHeight()),
                singleton.screen2out(showRect.right, width, getWidth()),
                singleton.screen2out(showRect.bottom, height, getHeight())
        );
        canvas.clipRect(dst);
        // A cell with a layout draw renders itself; otherwise its drawable must be a
        // FastBitmapDrawable or the cast throws.
        if (imageLayout.getLayoutDraw() != null) {
            imageLayout.getLayoutDraw().drawInBitmap(canvas, width, height, getWidth(), getHeight());
        } else {
            FastBitmapDrawable bitmapDrawable = (FastBitmapDrawable) imageLayout.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap mBitmap = bitmapDrawable.getBitmap();
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    Matrix matrix = imageLayout.getImageViewMatrix();
                    // The cell's matrix is copied so its on-screen transform is left untouched.
                    Matrix matrix2 = new Matrix();
                    matrix2.set(matrix);
                    // One ratio from the widths scales both axes. Example: view width 540 and
                    // output 1080 give 2, so a cell at left 100 is first shifted by 100 and then
                    // doubled, landing at 200.
                    float ratio = width / (1f * getWidth());
                    matrix2.postTranslate(showRect.left, showRect.top);
                    matrix2.postScale(ratio, ratio);
                    canvas.drawBitmap(mBitmap, matrix2, null);
                }
            }
        }
        // The mask colour is painted over the clipped cell after the image, covering it.
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
        canvas.restore();
    }

    /**
     * Starts a swap drag. The work is posted to the handler, so it runs after the current event on
     * the view's thread. A null view or a swap already in progress is ignored; otherwise every
     * cell is marked avoided until the drag passes over it.
     */
    public void switchLeds(final SwitchLedsView imageLayout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imageLayout == null || switchLedLayout != null) {
                    return;
                }
                switchLedLayout = imageLayout;
                addView(switchLedLayout);
                for (ImageViewLayout imageViewLayout : collageViewer.getImageViewLayouts()) {
                    imageViewLayout.setIsAvoid(true);
                    imageViewLayout.invalidate();
                }
            }
        });
    }

    @Override
    public void onSelectedLayout(ImageViewLayout imageLayout) {
        imageLayout.invalidate();
        if (selectedLayout == null || hintControlView == null) {
            return;
        }
        if (selectedLayout.getVisibility() == VISIBLE && selectedLayout.getSelectedImageLayout() == imageLayout) {
            hintControlView.setHintControlState(HintControlView.HintControlState.ALL);
            selectedLayout.setVisibility(INVISIBLE);
            hintControlView.noAnimationVisibility(INVISIBLE);
            if (selectedEditListener != null) {
                selectedEditListener.onSelectEdit(selectedLayout.getVisibility() == VISIBLE);
            }
            return;
        }
        RectF rectF = new RectF();
        imageLayout.getShowLocationRect(rectF);
        selectedLayout.setLocationRect(rectF);
        ImageViewLayout lastSel = selectedLayout.getSelectedImageLayout();
        if (lastSel != null) {
            lastSel.setLayoutListener(null);
        }
        imageLayout.setLayoutListener(selectedLayout);
        selectedLayout.setSelectedImageLayout(imageLayout);
        hintControlView.setHintControlState(HintControlView.HintControlState.SINGLE);
        hintControlView.setImageViewLayout(imageLayout);
        selectedLayout.setVisibility(VISIBLE);
        hintControlView.noAnimationVisibility(VISIBLE);
        hintControlView.invalidate();
        if (selectedEditListener != null) {
            selectedEditListener.onSelectEdit(selectedLayout.getVisibility() == VISIBLE);
        }
    }

    /**
     * Stretches the collage horizontally by p. Cells and horizontal dividers are scaled along x
     * only, while vertical dividers have just their centre moved so their grab width stays the
     * same. sizePoint is seeded from the current size on the first call and then accumulates.
     */
    public void scalingToX(float p) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        RectF rectF = new RectF();
        for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
            imageLayout.getLocationRect(rectF);
            singleton.scalingRectF(rectF, p, 1f);
            imageLayout.setLocationRect(rectF);
            if (imageLayout instanceof LinePathImageViewLayout) {
                ((LinePathImageViewLayout) imageLayout).scalingToX(p);
            }
        }
        for (PESControlHorizontalLayout controlHorizontalLayout : collageViewer.getHorControls()) {
            controlHorizontalLayout.getLocationRect(rectF);
            singleton.scalingRectF(rectF, p, 1f);
            controlHorizontalLayout.setLocationRect(rectF);

        }
        for (VerticalControlView verticalControlView : collageViewer.getVerControls()) {
            verticalControlView.getLocationRect(rectF);
            float centreX = rectF.left + rectF.width() / 2f;
            centreX = singleton.scalingValue(centreX, p);
            float halfWidth = rectF.width() / 2f;
            rectF.left = centreX - halfWidth;
            rectF.right = centreX + halfWidth;
            verticalControlView.setLocationRect(rectF);
        }
        if (sizePoint == null) {
            sizePoint = new PointF(getWidth(), getHeight());
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        sizePoint.x = singleton.scalingValue(sizePoint.x, p);
        // Adding 0.5 before the cast rounds to the nearest pixel; for example 1099.6 becomes 1100,
        // not 1099.
        layoutParams.width = (int) (sizePoint.x + 0.5f);
        if (hintControlView != null) {
            hintControlView.scalingToX(p);
        }
    }

    /**
     * Mirror of scalingToX along y: cells and vertical dividers are scaled along y only,
     * horizontal dividers keep their height and only have their centre moved, and the height param
     * is rounded from the running sizePoint.
     */
    public void scalingToY(float p) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        RectF rectF = new RectF();
        for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
            imageLayout.getLocationRect(rectF);
            singleton.scalingRectF(rectF, 1f, p);
            imageLayout.setLocationRect(rectF);
            if (imageLayout instanceof LinePathImageViewLayout) {
                ((LinePathImageViewLayout) imageLayout).scalingToY(p);
            }
        }
        for (PESControlHorizontalLayout controlHorizontalLayout : collageViewer.getHorControls()) {
            controlHorizontalLayout.getLocationRect(rectF);
            float centreY = rectF.top + rectF.height() / 2f;
            centreY = singleton.scalingValue(centreY, p);
            float halfHeight = rectF.height() / 2f;
            rectF.top = centreY - halfHeight;
            rectF.bottom = centreY + halfHeight;
            controlHorizontalLayout.setLocationRect(rectF);

        }
        for (VerticalControlView verticalControlView : collageViewer.getVerControls()) {
            verticalControlView.getLocationRect(rectF);
            singleton.scalingRectF(rectF, 1f, p);
            verticalControlView.setLocationRect(rectF);
        }
        if (sizePoint == null) {
            sizePoint = new PointF(getWidth(), getHeight());
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        sizePoint.y = singleton.scalingValue(sizePoint.y, p);
        layoutParams.height = (int) (sizePoint.y + 0.5f);
        if (hintControlView != null) {
            hintControlView.scalingToY(p);
        }
    }

    /**
     * Rotates the selected cell's bitmap a quarter turn about its centre into a new bitmap. The
     * old one is recycled only when a different object was returned, and only after it is detached
     * from the cell; the cell then keeps its existing display matrix.
     */
    public void rotationLayout() {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        Bitmap bitmap = imageViewLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != newBitmap && bitmap != null && !bitmap.isRecycled()) {
                imageViewLayout.setImageBitmap(null);
                bitmap.recycle();
            }
            imageViewLayout.setImageBitmap(newBitmap, imageViewLayout.getDisplayMatrix(), 1f, 4f);
        }
    }

    public void flipHorizontal() {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        imageViewLayout.flipHorizontal();
    }

    public void flipVertical() {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        imageViewLayout.flipVertical();
    }

    /**
     * Each call lowers the selected cell's scale by 0.15, for example from 1.0 to 0.85; zoom in
     * raises it by the same step.
     */
    public void imageZoomOut() {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        imageViewLayout.zoomTo(imageViewLayout.getScale() - 0.15f, 100);
    }

    public void imageZoomIn() {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        imageViewLayout.zoomTo(imageViewLayout.getScale() + 0.15f, 100);
    }

    /**
     * Scrolls the selected cell's image by 1 percent of the cell's own size per call; for example
     * a cell 500 pixels high scrolls by -5 for TOP. The default branch leaves both offsets at
     * zero.
     */
    public void imageScrollBy(ImageMoveGravity moveGravity) {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        float sx = 0;
        float sy = 0;
        switch (moveGravity) {
            case TOP:
                sy = -imageViewLayout.getHeight() * 0.01f;
                break;
            case BOTTOM:
                sy = imageViewLayout.getHeight() * 0.01f;
                break;
            case RIGHT:
                sx = imageViewLayout.getWidth() * 0.01f;
                break;
            case LEFT:
                sx = -imageViewLayout.getWidth() * 0.01f;
                break;
            default:
        }
        imageViewLayout.scrollBy(sx, sy);
    }

    /**
     * Toggles the selected cell between a circle and its own shape. Any non-circle draw becomes a
     * circle. From a circle, path-based cells get a mask of their own path, and plain cells get a
     * rounded rectangle when a rounding factor is set or no draw at all when it is zero.
     */
    public void changeShapeLayout() {
        if (selectedLayout == null) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        if (!(imageViewLayout.getLayoutDraw() instanceof CircularDrawViewer)) {
            imageViewLayout.setLayoutDraw(new CircularDrawViewer(imageViewLayout));
        } else if (imageViewLayout instanceof ShapePathImageViewLayout) {
            imageViewLayout.setLayoutDraw(new PathMaskDrawInfo(imageViewLayout, ((ShapePathImageViewLayout) imageViewLayout).getDrawPath()));
        } else if (imageViewLayout instanceof SpecialShapePathImageViewLayout) {
            imageViewLayout.setLayoutDraw(new PathMaskDrawInfo(imageViewLayout, ((SpecialShapePathImageViewLayout) imageViewLayout).getDrawPath()));
        } else if (imageViewLayout instanceof LinePathImageViewLayout) {
            imageViewLayout.setLayoutDraw(new PathMaskDrawInfo(imageViewLayout, ((LinePathImageViewLayout) imageViewLayout).getPath()));
        } else {
            if (layoutRoundScale != 0) {
                RoundRectDrawInfo roundRectDrawInfo = new RoundRectDrawInfo(imageViewLayout);
                roundRectDrawInfo.setRoundScale(layoutRoundScale);
                roundRectDrawInfo.setRoundSize(collageViewer.getMinRelativelySize());
                imageViewLayout.setLayoutDraw(roundRectDrawInfo);
            } else {
                imageViewLayout.setLayoutDraw(null);
            }
        }
        imageViewLayout.invalidate();
    }

    /**
     * Pushes the raw padding value to every cell and, when the viewer has them, to every tilt
     * control; the stored value is only used to report whether padding is non-zero.
     */
    public void setAllpadding(float padding) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        paddingLayout = singleton.layout2screen(padding);
        paddingLayout = padding;
        for (ImageViewLayout imageViewLayout : collageViewer.getImageViewLayouts()) {
            imageViewLayout.setPaddingLayout(padding);
        }
        if (collageViewer.getTiltControls() == null) {
            return;
        }
        for (TiltControlView tiltControlView : collageViewer.getTiltControls()) {
            tiltControlView.setPadding(padding);
        }

    }

    /**
     * Zero removes rounded-rectangle draws but leaves circles and path masks in place. The
     * path-based cells receive the new factor in either case, and line geometry is rebuilt when
     * the viewer has scale lines.
     */
    public void setLayoutRound(float scale) {
        this.layoutRoundScale = scale;
        if (layoutRoundScale == 0) {
            for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
                if (imageLayout.getLayoutDraw() instanceof RoundRectDrawInfo) {
                    imageLayout.setLayoutDraw(null);
                    imageLayout.invalidate();
                }
            }
        } else {
            //1 对其设置圆角化矩阵实例
            for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
                // Only cells with no draw at all get a new rounded rectangle, so a circle or path
                // mask is never replaced here.
                if (imageLayout.getLayoutDraw() == null) {
                    RoundRectDrawInfo roundRectDrawInfo = new RoundRectDrawInfo(imageLayout);
                    roundRectDrawInfo.setRoundSize(collageViewer.getMinRelativelySize());
                    imageLayout.setLayoutDraw(roundRectDrawInfo);
                }
            }
            //2 设置圆角状态
            for (ImageViewLayout imageLayout : collageViewer.getImageViewLayouts()) {
                ViewDrawInterface layoutDraw = imageLayout.getLayoutDraw();
                // The second pass covers rounded rectangles that already existed as well as the
                // ones just created.
                if (layoutDraw instanceof RoundRectDrawInfo) {
                    ((RoundRectDrawInfo) layoutDraw).setRoundScale(this.layoutRoundScale);
                    imageLayout.invalidate();
                }
            }
        }
        for (ImageViewLayout imageViewLayout : collageViewer.getImageViewLayouts()) {
            if (imageViewLayout instanceof LinePathImageViewLayout) {
                ((LinePathImageViewLayout) imageViewLayout).setLayoutRound(scale);
            }
            if (imageViewLayout instanceof ShapePathImageViewLayout) {
                ((ShapePathImageViewLayout) imageViewLayout).setLayoutRound(scale);
            }
            if (imageViewLayout instanceof SpecialShapePathImageViewLayout) {
                ((SpecialShapePathImageViewLayout) imageViewLayout).setLayoutRound(scale);
            }
        }
        if (collageViewer.getLayoutScaleLines() != null) {
            updateLineLayout();
        }
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public SelectedLayout getSelectedLayout() {
        return selectedLayout;
    }

    public void setSelectedEditListener(SelectedEditListener selectedEditListener) {
        this.selectedEditListener = selectedEditListener;
    }

    /**
     * White clears the mask instead of painting a white mask. Nothing happens unless a cell is
     * selected and the frame is visible.
     */
    public void setSeletLayoutColor(int color) {
        if (selectedLayout == null || selectedLayout.getVisibility() != VISIBLE) {
            return;
        }
        ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
        if (imageViewLayout == null) {
            return;
        }
        if (color == Color.WHITE) {
            imageViewLayout.setIsMaskColor(false);
        } else {
            imageViewLayout.setIsMaskColor(true);
            imageViewLayout.setMaskColor(color);
        }
        imageViewLayout.invalidate();
    }

    /**
     * Hides only the frame; the hint overlay and the edit listener are not told.
     */
    public void cancelSelectLayout() {
        if (selectedLayout == null) {
            return;
        }
        selectedLayout.setVisibility(INVISIBLE);
    }

    public float getLayoutRoundScale() {
        return layoutRoundScale;
    }

    public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
        this.selectedLayoutCan = selectedLayoutCan;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public interface SelectedEditListener {
        void onSelectEdit(boolean show);
    }

    public interface OnMoveListener {
        void onMove();
    }

    /**
     * Rebuilds line paths once after a viewer is set. It does nothing when the viewer has no scale
     * lines or was cleared in the meantime.
     */
    class DrawLine implements Runnable {
        @Override
        public void run() {
            if (collageViewer != null && collageViewer.getLayoutScaleLines() != null) {
                updateLineLayout();
                requestLayout();
            }
        }
    }

    /**
     * Hides the hint overlay after the delay only when it is still the same overlay that was
     * current at posting time, no divider has been grabbed since the viewer was set, and no cell
     * is selected.
     */
    class HintControl implements Runnable {
        private HintControlView layout;

        public HintControl() {
            // Captured when posted, so the check in run can tell whether setCollageViewer replaced
            // the overlay in the meantime.
            this.layout = CollageView.this.hintControlView;
        }

        @Override
        public void run() {
            if (changeLayout || hintControlView == null || selectedLayout == null) {
                return;
            }
            if (layout == hintControlView && selectedLayout.getVisibility() != VISIBLE) {
                hintControlView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The four nudge directions used by imageScrollBy; TOP and LEFT move by negative offsets.
     */
    public enum ImageMoveGravity {
        TOP, BOTTOM, RIGHT, LEFT
    }
}
