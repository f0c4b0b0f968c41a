/*
 * Draws the highlight outline around the selected collage cell and keeps four pull buttons centred
 * on that cell's edge midpoints. The view is placed with RelativeLayout margins at showRect, which
 * is locationRect moved inward by paddingLayout. setLocationRect and the change*Mobile methods,
 * called through LayoutHandler, keep both rects, the params and the buttons in step. setBtnFather
 * must run before setShowButton, which shows only the buttons on edges shared with a horizontal or
 * vertical control of the CollageViewer. A line-path cell gets an outline that follows its path;
 * any other cell gets a rectangle.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutHandler;
import photoeditor.photo.editor.photodirector.collage.core.LinePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.PESControlHorizontalLayout;
import photoeditor.photo.editor.photodirector.collage.core.VerticalControlView;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

public class SelectedLayout extends View implements LayoutHandler {

    private Paint paint = new Paint();
    /**
     * Outline stroke width in pixels, 2.25dp converted by dp2px; onDraw insets by half of it so
     * the whole stroke stays inside the view.
     */
    private int profileWidth;

    private PullButtonView topPullBtn;
    private PullButtonView bottomPullBtn;
    private PullButtonView leftPullBtn;
    private PullButtonView rightPullBtn;
    /**
     * Parent that receives the four buttons; it is set by setBtnFather.
     */
    private ViewGroup pullBtnFather;

    private ImageViewLayout imageViewLayout;
    /**
     * The cell's full rect in parent coordinates; the button positions and the path scale in
     * onDraw use this rect.
     */
    private RectF locationRect;
    /**
     * The rect the view actually occupies: its margins and size are taken from here.
     */
    private RectF showRect;

    private CollageViewer collageViewer;

    private float paddingLayout;

    public SelectedLayout(Context context){
        super(context);
        profileWidth = MobResolutionInfoUtil.dp2px(context, 2.25f);
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(profileWidth);
    }

    /**
     * Each call creates and adds four new buttons; until it runs, changePullBtns skips the
     * still-null buttons.
     */
    public void setBtnFather(ViewGroup father) {
        pullBtnFather = father;
        topPullBtn = new PullButtonView(getContext());
        bottomPullBtn = new PullButtonView(getContext());
        leftPullBtn = new PullButtonView(getContext());
        rightPullBtn = new PullButtonView(getContext());

        pullBtnFather.addView(topPullBtn);
        pullBtnFather.addView(bottomPullBtn);
        pullBtnFather.addView(leftPullBtn);
        pullBtnFather.addView(rightPullBtn);
    }

    /**
     * Reads imageViewLayout, so setSelectedImageLayout should run first, and the buttons must
     * already exist from setBtnFather. A cell listed by several controls still just sets each flag
     * to true.
     */
    public void setShowButton(CollageViewer cv) {
        // A layout above a horizontal control has that control on its bottom edge, and vice versa
        boolean haveTop = false;
        boolean haveBottom = false;
        for (PESControlHorizontalLayout con : cv.getHorControls()) {
            if (con.getTopLayouts().indexOf(imageViewLayout) != -1) {
                haveBottom = true;
            }
            if (con.getBottomLayouts().indexOf(imageViewLayout) != -1) {
                haveTop = true;
            }
        }

        // A layout left of a vertical control has that control on its right edge, and vice versa
        boolean haveLeft = false;
        boolean haveRight = false;
        for (VerticalControlView con : cv.getVerControls()) {
            if (con.getLeftLayouts().indexOf(imageViewLayout) != -1) {
                haveRight = true;
            }
            if (con.getRightLayouts().indexOf(imageViewLayout) != -1) {
                haveLeft = true;
            }
        }

        // INVISIBLE rather than GONE keeps each hidden button in the parent's layout.
        topPullBtn.setVisibility(haveTop ? VISIBLE : INVISIBLE);
        bottomPullBtn.setVisibility(haveBottom ? VISIBLE : INVISIBLE);
        leftPullBtn.setVisibility(haveLeft ? VISIBLE : INVISIBLE);
        rightPullBtn.setVisibility(haveRight ? VISIBLE : INVISIBLE);
    }

    /**
     * Needs locationRect already set by setLocationRect; here showRect is a plain copy of it,
     * after which the params are rebuilt and a layout pass is requested.
     */
    public void setSelectedImageLayout(ImageViewLayout imageViewLayout) {
        this.imageViewLayout = imageViewLayout;

        showRect = new RectF();
        showRect.left = locationRect.left;
        showRect.right = locationRect.right;
        showRect.top = locationRect.top;
        showRect.bottom = locationRect.bottom;

        createViewLocation();

        requestLayout();
    }

    public ImageViewLayout getSelectedImageLayout() {
        return imageViewLayout;
    }

    public void setCollageViewer(CollageViewer cv) {
        this.collageViewer = cv;
    }

    /**
     * The HONEYCOMB check is there because setLayerType exists only from that API level; onDraw
     * calls this for line-path cells.
     */
    private void disableHardwareRendering(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Copies the rect, so the caller may reuse its own. showRect is inset by paddingLayout on every
     * side, as in setPaddingLayout: for example 100..300 with padding 4 gives 104..296.
     */
    @Override
    public void setLocationRect(RectF rect) {
        locationRect = new RectF(rect);

        showRect = new RectF();
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;

        // Replaces the layout params outright, then moves the buttons to the new edges.
        createViewLocation();

        changePullBtns();
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * Moves only the top edge by mob pixels, for example top 50 and mob 10 give 60; topMargin and
     * height both follow so the bottom stays put. The params are edited in place and no layout
     * request is made here.
     */
    @Override
    public void changeTopMobile(float mob) {
        locationRect.top += mob;

        showRect.top += mob;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = (int) showRect.top;
        // Adding 1 after truncation keeps the frame from being a pixel short: a height of 99.4
        // gives 100.
        params.height = (int) (showRect.height() + 1);

        changePullBtns();
    }

    /**
     * Like changeTopMobile for the left edge: leftMargin and width change together so the right
     * edge stays put.
     */
    @Override
    public void changeLeftMobile(float mob) {
        locationRect.left += mob;

        showRect.left += mob;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) showRect.left;
        params.width = (int) (showRect.width() + 1);

        changePullBtns();
    }

    /**
     * The left margin is untouched; only the width grows or shrinks by mob.
     */
    @Override
    public void changeRightMobile(float mob) {
        locationRect.right += mob;

        showRect.right += mob;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) (showRect.width() + 1);

        changePullBtns();
    }

    /**
     * The top margin is untouched; only the height follows the moved bottom edge.
     */
    @Override
    public void changeBottomMobile(float mob) {
        locationRect.bottom += mob;

        showRect.bottom += mob;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = (int) (showRect.height() + 1);

        changePullBtns();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a line-path cell the cell's own path is copied, then shrunk so the stroke is not
        // clipped at the view edges.
        if (imageViewLayout instanceof LinePathImageViewLayout) {
            disableHardwareRendering(this);
            paint.setStyle(Paint.Style.STROKE);
            LinePathImageViewLayout linePathImageViewLayout = (LinePathImageViewLayout) imageViewLayout;
            Path selectedPath = new Path();
            selectedPath.addPath(linePathImageViewLayout.getPath());
            Matrix matrix = new Matrix();
            int paddingW = profileWidth;
            // Scale by (w - stroke) / w, then shift by half the stroke: width 200 with
            // profileWidth 6 gives scale 0.97 and an offset of 3, so the path spans 3..197.
            // paddingW / 2 is integer division, so an odd width rounds down.
            matrix.setScale((locationRect.width() - paddingW) / locationRect.width(), (locationRect.height() - paddingW)
                    / locationRect.height());
            matrix.postTranslate(paddingW / 2, paddingW / 2);
            selectedPath.transform(matrix);
            canvas.drawPath(selectedPath, paint);
        } else if (locationRect != null) {
            canvas.drawRect(new RectF(profileWidth / 2, profileWidth / 2, showRect.width() - profileWidth / 2, showRect
                    .height() - profileWidth / 2), paint);
        }
    }

    /**
     * The LayoutHandler queries and neighbour hooks from here on return fixed values or do
     * nothing.
     */
    @Override
    public float centreDistance(LayoutHandler layout) {
        return 0;
    }

    @Override
    public void setName(String str) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void addTopLayout(LayoutHandler layout) {

    }

    @Override
    public void addBottomLayout(LayoutHandler layout) {

    }

    @Override
    public void addLeftLayout(LayoutHandler layout) {

    }

    @Override
    public void addRightLayout(LayoutHandler layout) {

    }

    /**
     * Reports no point as inside this view.
     */
    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    /**
     * Needs both rects already set. Like setLocationRect, this moves showRect inward: 100..300
     * with padding 4 gives 104..296.
     */
    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;

        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;

        // Edits the existing params in place, rounding each value to the nearest pixel.
        changeViewLocation();
    }

    private void changeViewLocation() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) (showRect.left + 0.5f);
        params.topMargin = (int) (showRect.top + 0.5f);
        params.width = (int) (showRect.width() + 0.5f);
        params.height = (int) (showRect.height() + 0.5f);
    }

    /**
     * The constructor takes truncated sizes, then all four values are overwritten with rounded
     * ones: a left of 103.6 gives a margin of 104.
     */
    private void createViewLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        params.leftMargin = (int) (showRect.left + 0.5f);
        params.topMargin = (int) (showRect.top + 0.5f);
        params.width = (int) (showRect.width() + 0.5f);
        params.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(params);
    }

    /**
     * Uses the edges of locationRect, not showRect: for left 100, right 300 and top 50 the top
     * button centres at (200, 50).
     */
    private void changePullBtns() {
        if (null != topPullBtn) {
            topPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2f, locationRect.top);
        }
        if (null != bottomPullBtn) {
            bottomPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2f, locationRect.bottom);
        }
        if (null != leftPullBtn) {
            leftPullBtn.setCentreLocation(locationRect.left, locationRect.top + locationRect.height() / 2f);
        }
        if (null != rightPullBtn) {
            rightPullBtn.setCentreLocation(locationRect.right, locationRect.top + locationRect.height() / 2f);
        }
    }

    /**
     * Only delegates; the pull buttons keep their own visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
