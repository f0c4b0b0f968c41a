/*
 * Positions a hint overlay for one collage cell, sized from that cell's rectangle. setLocationRect
 * copies the cell rectangle, widens it by paddingLayout on every side and installs RelativeLayout
 * parameters for that area, so setPaddingLayout has to be called first for the margin to apply.
 * The private helpers order a segment's endpoints, draw an accent background line inset by
 * padding, then draw a short accent-and-pink bar centred on the segment. getShowOrientation asks
 * the shared CollageViewer's controls which sides of the cell given to setImageViewLayout border a
 * control, and setVisibility attaches a show or hide animation when visibility changes.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutHandler;
import photoeditor.photo.editor.photodirector.collage.core.PESControlHorizontalLayout;
import photoeditor.photo.editor.photodirector.collage.core.VerticalControlView;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

public class HintControlView extends View implements LayoutHandler {
    private Paint longPaint;
    private Paint shortPaint;
    private Paint frontPaint;
    private RectF locationRect;
    private RectF showRect;
    private Bitmap pullBtnBmp;
    private ImageViewLayout imageViewLayout;
    /**
     * Inset trimmed from the background line in drawTiltControl, in dp here and in pixels once the
     * constructor has converted it.
     */
    private float padding = 10f;
    private float scaleX = 1.0f, scaleY = 1.0f;
    private HintControlState hintControlState = HintControlState.ALL;
    private int hintLineColor;
    /**
     * Margin added on every side of the cell rectangle in setLocationRect; it stays 0 until
     * setPaddingLayout is called.
     */
    private float paddingLayout;

    private float longStrokeWidth = 3.5f;
    private float shortStrokeWidth = 6.0f;
    private float frontStrokeWidth = 4.0f;
    /**
     * Fraction of the endpoint x and y gaps cut from each end of the short bar, so at 0.42 the bar
     * keeps the middle 16% of the span (1 − 2 × 0.42).
     */
    private float shortScale = 0.42f;
    private CollageViewer collageViewer;

    public HintControlView(Context context, CollageViewer collageViewer) {
        super(context);

        this.collageViewer = collageViewer;
        padding = MobResolutionInfoUtil.dp2px(context, padding);
        longStrokeWidth = MobResolutionInfoUtil.dp2px(context, longStrokeWidth);
        shortStrokeWidth = MobResolutionInfoUtil.dp2px(context, shortStrokeWidth);
        frontStrokeWidth = MobResolutionInfoUtil.dp2px(context, frontStrokeWidth);

        longPaint = new Paint();
        hintLineColor = context.getResources().getColor(R.color.colorAccent);
        longPaint.setColor(hintLineColor);
        longPaint.setStrokeWidth(longStrokeWidth);
        longPaint.setStrokeCap(Paint.Cap.ROUND);

        shortPaint = new Paint();
        shortPaint.setColor(hintLineColor);
        shortPaint.setStrokeWidth(shortStrokeWidth);
        shortPaint.setStrokeCap(Paint.Cap.ROUND);

        frontPaint = new Paint();
        frontPaint.setColor(context.getResources().getColor(R.color.pink_600));
        frontPaint.setStrokeWidth(frontStrokeWidth);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);

        locationRect = new RectF();
    }

    @Override
    public void setLocationRect(RectF rectF) {
        // Copies the argument, so later changes to the caller's RectF don't move this view. A cell
        // (100,100,300,200) with paddingLayout 5 gives showRect (95,95,305,205), which
        // createViewLocation turns into margins 95 and 95 and a 210×110 size.
        locationRect = new RectF(rectF);
        showRect = new RectF();
        showRect.left = locationRect.left - paddingLayout;
        showRect.right = locationRect.right + paddingLayout;
        showRect.top = locationRect.top - paddingLayout;
        showRect.bottom = locationRect.bottom + paddingLayout;
        createViewLocation();
    }

    @Override
    public boolean contains(float x, float y) {
        // Reports no point as inside, for any coordinates.
        return false;
    }

    @Override
    public void getLocationRect(RectF rectF) {

    }

    @Override
    public void changeLeftMobile(float d) {

    }

    @Override
    public void changeRightMobile(float d) {

    }

    @Override
    public void changeTopMobile(float d) {

    }

    @Override
    public void changeBottomMobile(float d) {

    }

    @Override
    public void addLeftLayout(LayoutHandler handler) {

    }

    @Override
    public void addRightLayout(LayoutHandler handler) {

    }

    @Override
    public void addTopLayout(LayoutHandler handler) {

    }

    @Override
    public void addBottomLayout(LayoutHandler handler) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public float centreDistance(LayoutHandler handler) {
        return 0;
    }

    public void setImageViewLayout(ImageViewLayout imageViewLayout) {
        this.imageViewLayout = imageViewLayout;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Orders the endpoints left to right by rounded x, and top to bottom when the rounded x values
     * match, so the stroke runs in a fixed direction whatever order the caller passes. For
     * example, (50.2,10) and (49.9,80) both round to 50 and are drawn from y 10 to 80.
     */
    private void drawBackgroundLine(Canvas canvas, PointF p1, PointF p2) {
        PointF start = new PointF();
        PointF end = new PointF();

        if (Math.round(p1.x) < Math.round(p2.x)) {
            start.set(p1);
            end.set(p2);
        } else if (Math.round(p1.x) != Math.round(p2.x)) {
            end.set(p1);
            start.set(p2);
        } else {
            if (p1.y < p2.y) {
                start.set(p1);
                end.set(p2);
            } else {
                end.set(p1);
                start.set(p2);
            }
        }

        canvas.drawLine(start.x, start.y, end.x, end.y, longPaint);
    }

    /**
     * Endpoints are ordered as in drawBackgroundLine, so p1 is the left end, or the upper end when
     * x matches. An orientation of 0 or less moves y against x, which fits a segment rising to the
     * right on screen. A positive orientation moves y with x, and a vertical segment gets its own
     * branch.
     */
    private void drawTiltControl(Canvas canvas, float orientation, PointF p3, PointF p4) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        if (Math.round(p3.x) < Math.round(p4.x)) {
            p1.set(p3);
            p2.set(p4);
        } else if (Math.round(p3.x) != Math.round(p4.x)) {
            p2.set(p3);
            p1.set(p4);
        } else {
            if (p3.y < p4.y) {
                p1.set(p3);
                p2.set(p4);
            } else {
                p2.set(p3);
                p1.set(p4);
            }
        }
        //两点之间距离
        double distance = Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
        // Each background end moves by scale times the x and y gaps. For (0,0)–(100,0) with
        // padding 10, scale is 0.9 and xV is 90, so the ends land at x 90 and 10 and
        // drawBackgroundLine reorders them to 10→90. Coincident endpoints give distance 0, scale
        // −Infinity and NaN offsets.
        double correctDistance = distance - padding;
        float scale = (float) (correctDistance / distance);

        float xV = Math.abs(p1.x - p2.x) * scale;
        float yV = Math.abs(p2.y - p1.y) * scale;
        //背景线
        float Bx1, Bx2, By1, By2;
        if (orientation <= 0) {
            Bx1 = p1.x + xV;
            By1 = p1.y - yV;
            Bx2 = p2.x - xV;
            By2 = p2.y + yV;
        } else {
            // A vertical segment with positive orientation is trimmed by exactly padding at each
            // end instead of by the scaled gaps.
            if (Math.round(p1.x) == Math.round(p2.x)) {
                Bx1 = p1.x;
                By1 = p1.y + padding;
                Bx2 = p2.x;
                By2 = p2.y - padding;
            } else {
                Bx1 = p1.x + xV;
                By1 = p1.y + yV;
                Bx2 = p2.x - xV;
                By2 = p2.y - yV;
            }
        }
        drawBackgroundLine(canvas, new PointF(Bx1, By1), new PointF(Bx2, By2));

        //红色线
        float Ax1, Ax2, Ay1, Ay2;
        // Bar offsets are shortScale times the gaps; for (0,0)–(100,0), xV is 42 and the bar runs
        // from x 42 to 58.
        xV = Math.abs(Math.abs(p2.x) - Math.abs(p1.x)) * shortScale;
        yV = Math.abs(Math.abs(p2.y) - Math.abs(p1.y)) * shortScale;
        if (orientation <= 0) {
            Ax1 = p1.x + xV;
            Ay1 = p1.y - yV;
            Ax2 = p2.x - xV;
            Ay2 = p2.y + yV;
        } else {
            if (Math.round(p1.x) == Math.round(p2.x)) {
                Ax1 = p1.x;
                Ay1 = p1.y + yV;
                Ax2 = p2.x;
                Ay2 = p2.y - yV;
            } else {
                Ax1 = p1.x + xV;
                Ay1 = p1.y + yV;
                Ax2 = p2.x - xV;
                Ay2 = p2.y - yV;
            }
        }
        // Draw order matters. The wider accent stroke from shortPaint goes first and the narrower
        // pink stroke from frontPaint goes on top, leaving an accent edge of about 1dp on each
        // side.
        canvas.drawLine(Ax1, Ay1, Ax2, Ay2, shortPaint);
        canvas.drawLine(Ax1, Ay1, Ax2, Ay2, frontPaint);
    }

    /**
     * Uses the Rect as four 0/1 flags rather than a rectangle. A cell listed among a horizontal
     * control's top layouts sits above that control, so bottom becomes 1. A cell among a vertical
     * control's left layouts gets right = 1. Sides with no bordering control stay 0.
     */
    public Rect getShowOrientation() {
        Rect showOrientation = new Rect();
        for (PESControlHorizontalLayout horizontalControl : collageViewer.getHorControls()) {
            if (horizontalControl.getTopLayouts().indexOf(imageViewLayout) != -1) {
                showOrientation.bottom = 1;
            }
            if (horizontalControl.getBottomLayouts().indexOf(imageViewLayout) != -1) {
                showOrientation.top = 1;
            }
        }

        for (VerticalControlView verticalControlView : collageViewer.getVerControls()) {
            if (verticalControlView.getLeftLayouts().indexOf(imageViewLayout) != -1) {
                showOrientation.right = 1;
            }
            if (verticalControlView.getRightLayouts().indexOf(imageViewLayout) != -1) {
                showOrientation.left = 1;
            }
        }

        return showOrientation;
    }

    private void changeViewLocation() {
        // Edits the current parameters in place, so getLayoutParams must already hold
        // RelativeLayout.LayoutParams, as createViewLocation installs. Adding 0.5 before the int
        // cast rounds non-negative values to the nearest integer, so 10.6 becomes 11.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
    }

    private void createViewLocation() {
        // The truncated size given to the constructor is overwritten just below by the rounded
        // width and height, and those rounded values are what setLayoutParams receives.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(layoutParams);
    }

    public void setHintControlState(HintControlState hintControlState) {
        this.hintControlState = hintControlState;
    }

    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
    }

    public void scalingToX(float scale) {
        // Multiplies rather than assigns, so factors accumulate: two calls with 2 give scaleX 4.
        scaleX *= scale;
    }

    public void scalingToY(float scale) {
        scaleY *= scale;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change of visibility clears the running animation and attaches the show or
        // hide animation; repeating the current value attaches nothing.
        if (visibility != getVisibility()) {
            clearAnimation();
            setAnimation(visibility == View.VISIBLE ? AnimationUtils.loadAnimation(
                    getContext(), R.anim.show_hint_control_anim) :
                    AnimationUtils.loadAnimation(getContext(), R.anim.hide_hint_control_anim));
        }
        super.setVisibility(visibility);
    }

    public void noAnimationVisibility(int visibility) {
        // Clears any animation and calls View.setVisibility directly, skipping the show or hide
        // animation that the override attaches.
        clearAnimation();
        super.setVisibility(visibility);
    }

    public enum HintControlState {SINGLE, ALL}
}
