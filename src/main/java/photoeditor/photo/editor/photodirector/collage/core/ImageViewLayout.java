/*
 * A collage cell: a zoomable, pannable image view placed in a RelativeLayout at locationRect. The
 * view's margins and size come from showRect, which is locationRect inset by paddingLayout on
 * every side. Each edge-move call shifts one side of both rects, resizes the layout params while
 * showRect keeps a positive size, and forwards the raw offset to layoutListener. That listener
 * also receives setLocationRect calls and neighbor registrations. A touch is accepted only when
 * the CollageViewer's touch flag is on and the down point lies inside the cell or its mask. A long
 * press asks the viewer to start a swap, for which clonetoSwitchLeds builds a SwitchLedsView
 * preview. Drawing goes to layoutDraw when it is set; otherwise the image is drawn with optional
 * dim and mask colors on top.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.collage.MaskDrawInfo;
import photoeditor.photo.editor.photodirector.collage.SwitchLedsView;
import photoeditor.photo.editor.photodirector.collage.ViewDrawInterface;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.ImageInfo;
import photoeditor.photo.editor.photodirector.collage.create.SpecialPathMaskDrawInfo;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.view.imageZoom.ImageViewTouch;
import photoeditor.photo.editor.photodirector.view.imageZoom.ImageViewTouchBase;
import photoeditor.photo.editor.photodirector.view.imageZoom.ShapeViewTouch;

public class ImageViewLayout extends ShapeViewTouch implements LayoutHandler, ImageViewTouch.OnImageViewTouchSingleTapListener {
    /**
     * Receives every location change and neighbor registration this cell gets; when null, nothing
     * is forwarded.
     */
    private LayoutHandler layoutListener;
    private Bitmap mBitmap;
    private CollageViewer collageViewer;
    private String name = null;
    // 原始位置区域
    private RectF oriRect;
    // 位置区域
    protected RectF locationRect;
    // 实际显示区域
    protected RectF showRect;
    // 布局间隔
    private float paddingLayout;
    // 布局回调类
    private OnSelectedLayoutListener selectedLayoutListener;
    // 图片信息
    private ImageInfo imageInfo;
    // 渲染接口
    private ViewDrawInterface layoutDraw;
    private MotionEvent event;
    /**
     * When true and no layoutDraw is set, a translucent black layer is painted over the image.
     */
    private boolean isAvoid = false;
    /**
     * When true and no layoutDraw is set, maskColor is painted over the image after the dim layer.
     */
    private boolean isMaskColor;
    private int maskColor;
    private Uri oriImageUri;
    private int imageSize;
    /**
     * Both filter types start at NOFILTER; clonetoSwitchLeds copies them onto the preview.
     */
    private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
    private GPUFilterType fxGpuFilterType = GPUFilterType.NOFILTER;
    /**
     * Lowers the minimum zoom to 0.1 for bitmaps set afterwards and makes panBy translate by the
     * raw delta.
     */
    private boolean isFreeMove = false;
    /**
     * Set from outside; a long press with more than one pointer counted skips the swap and resets
     * this to 0.
     */
    private int pointerCount = 0;

    public int getPointerCount() {
        return pointerCount;
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }

    public ImageViewLayout(Context context) {
        super(context, null);
        // Both constructors register the long-click and single-tap listeners.
        iniView();
    }

    public ImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        this.setOnLongClickListener(new ImageLongClick());
        this.setSingleTapListener(this);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap, final Matrix matrix, float mintZoom, float maxZoom) {
        // Stored before the super call so getmBitmap and clones see the new bitmap. Unlike
        // setmBitmap, this does not recycle the previous bitmap.
        mBitmap = bitmap;
        // NONE keeps the base class from applying its own fit scaling, so the given matrix decides
        // the placement.
        this.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        super.setImageBitmap(bitmap, matrix, mintZoom, maxZoom);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // Free move allows shrinking to 0.1; otherwise the minimum zoom is 1. The maximum is 4 in
        // both cases.
        if (isFreeMove)
            setImageBitmap(bitmap, null, 0.1f, 4);
        else
            setImageBitmap(bitmap, null, 1, 4);
    }

    public void setImageBitmap(final Bitmap bitmap, final Matrix matrix) {
        if (isFreeMove)
            setImageBitmap(bitmap, matrix, 0.1f, 4);
        else
            setImageBitmap(bitmap, matrix, 1, 4);

    }

    /**
     * 复制到SwitchLedView中
     */
    public SwitchLedsView clonetoSwitchLeds() {
        // Copies location, name, bitmap with the current display matrix, and the color and filter
        // settings. setImageViewLayout then links the preview back to this cell so it draws with
        // the live matrix.
        SwitchLedsView switchLedsView = new SwitchLedsView(this.getContext());
        RectF rect = new RectF();
        this.getLocationRect(rect);
        switchLedsView.setLocationRect(rect);
        switchLedsView.setName(this.getName());
        // Uses a minimum zoom of 1 whether or not free move is on.
        switchLedsView.setImageBitmap(mBitmap, this.getDisplayMatrix(), 1, 4);
        switchLedsView.setImageViewLayout(this);
        switchLedsView.setIsMaskColor(isMaskColor);
        switchLedsView.setMaskColor(maskColor);
        switchLedsView.setOriImageUri(oriImageUri);
        switchLedsView.setImageSize(imageSize);
        switchLedsView.setGpuFilterType(gpuFilterType);
        switchLedsView.setFxGpuFilterType(fxGpuFilterType);
        return switchLedsView;
    }

    /**
     * 设置区域
     */
    @Override
    public void setLocationRect(RectF rectF) {
        // oriRect is captured only on the first call, so changeToOriRect always returns to the
        // very first rect that was set.
        if (oriRect == null) {
            oriRect = new RectF(rectF); // 初始布局区域
        }
        locationRect = new RectF(rectF); // 记录真实布局位置
        // Insets locationRect by paddingLayout on each side. For example, (0,0,200,100) with
        // padding 5 gives (5,5,195,95).
        showRect = new RectF();
        showRect.left = locationRect.left + paddingLayout;// 给View设置缩略值
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        // Replaces the layout params outright, with margins in the parent RelativeLayout's
        // coordinates.
        createViewLocation(); // 此处主要是调节显示的大小（存在间隔的问题）
        if (layoutListener != null) {
            // The listener gets the caller's rect, not the copy stored here.
            layoutListener.setLocationRect(rectF);
        }
    }

    public void changeToOriRect() {
        // Only locationRect reverts; showRect and the layout params stay as they were until
        // setLocationRect or setPaddingLayout runs.
        locationRect = new RectF(oriRect);
    }

    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    @Override
    public void changeTopMobile(float y) {
        // Both rects move by the same y, so the padding inset is kept. If a drag makes showRect
        // empty or inverted, the rects still take the new value but the params keep their last
        // valid size.
        locationRect.top += y;
        showRect.top += y;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.topMargin = (int) showRect.top;
            // Adding 1 before truncating covers lost fractions: a height of 99.7 becomes 100.
            lp.height = (int) (showRect.height() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeTopMobile(y);
        }
    }

    @Override
    public void changeLeftMobile(float x) {
        locationRect.left += x;
        showRect.left += x;
        // Moving the left edge changes both the margin and the width, so the right edge stays in
        // place.
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.leftMargin = (int) showRect.left;
            lp.width = (int) (showRect.width() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeLeftMobile(x);
        }
    }

    @Override
    public void changeRightMobile(float x) {
        locationRect.right += x;
        showRect.right += x;
        // The left margin is unaffected by a right-edge move, so only the width is updated.
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.width = (int) (showRect.width() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeRightMobile(x);
        }
    }

    @Override
    public void changeBottomMobile(float y) {
        locationRect.bottom += y;
        showRect.bottom += y;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.height = (int) (showRect.height() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeBottomMobile(y);
        }
    }

    @Override
    public void addLeftLayout(LayoutHandler layout) {
        // The cell keeps no neighbor list of its own; each registration is only passed on to
        // layoutListener.
        if (layoutListener != null) {
            layoutListener.addLeftLayout(layout);
        }
    }

    @Override
    public float centreDistance(LayoutHandler layout) {
        return 0;
    }

    @Override
    public void addTopLayout(LayoutHandler layout) {
        if (layoutListener != null) {
            layoutListener.addTopLayout(layout);
        }
    }

    @Override
    public void addRightLayout(LayoutHandler layout) {
        if (layoutListener != null) {
            layoutListener.addRightLayout(layout);
        }
    }

    @Override
    public void addBottomLayout(LayoutHandler layout) {
        if (layoutListener != null) {
            layoutListener.addBottomLayout(layout);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Plain cells are hit-tested against locationRect in parent coordinates. Mask cells are
        // tested in cell-local coordinates: with left 100 and top 50, the point (130,80) becomes
        // (30,30).
        if (!(this.getLayoutDraw() instanceof MaskDrawInfo)) {
            RectF rect = new RectF();
            this.getLocationRect(rect);
            return rect.contains(x, y);
        } else {
            if (((MaskDrawInfo) this.getLayoutDraw()).isContainImage(x - locationRect.left, y - locationRect.top)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setName(String str) {
        name = str;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // For LayoutHandlers, equality compares the names by value. A cell without a name equals
        // only itself.
        if (o instanceof LayoutHandler) {
            return name != null ? name.equals(((LayoutHandler) o).getName()) : this == o;
        } else {
            return this == o;
        }
    }

    @Override
    protected void panBy(double dx, double dy) {
        // The delta is stored in the inherited mScrollRect and posted as a translation, which
        // replaces the base class's panning.
        if (isFreeMove) {
            mScrollRect.set((float) dx, (float) dy, 0.0f, 0.0f);
            postTranslate(mScrollRect.left, mScrollRect.top);
        } else {
            super.panBy(dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.event = event;
        // collageViewer must be set before any touch arrives, because it is read here without a
        // null check.
        if (!collageViewer.isTouchLayoutFlag()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The event's view-local point is shifted by locationRect's left and top into the
            // coordinate space that contains() tests.
            boolean res = contains(event.getX() + locationRect.left, event.getY() + locationRect.top);
            if (res) {
                super.onTouchEvent(event);
            }
            // Returning false on a down outside the cell declines the gesture, so later events of
            // that gesture are not delivered here.
            return res;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            super.onTouchEvent(event);
            if (collageViewer == null)
                return false;
            // The adjust-layout flag stays off while the image is being moved, and ACTION_UP turns
            // it back on.
            collageViewer.setAdjustLayoutFlag(false);

            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (collageViewer != null)
                collageViewer.setAdjustLayoutFlag(true);
            super.onTouchEvent(event);
            return false;
        }

        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When layoutDraw is set it takes over drawing entirely, and the dim and mask colors are
        // not painted.
        if (layoutDraw != null) {
            layoutDraw.drawInView(canvas);
        } else {
            super.onDraw(canvas);
            if (isAvoid)
                canvas.drawColor(Color.parseColor("#99000000"));
            if (isMaskColor)
                canvas.drawColor(maskColor);
        }
    }

    public void setCollageViewer(CollageViewer collageViewer) {
        this.collageViewer = collageViewer;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        // The old bitmap is recycled only if it is live and differs from the new one, so passing
        // the same bitmap keeps it. Callers must not use the old bitmap afterwards.
        if (this.mBitmap != null && this.mBitmap != mBitmap && !this.mBitmap.isRecycled()) {
            this.mBitmap.recycle();
        }
        this.mBitmap = mBitmap;
    }

    class ImageLongClick implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // When pointerCount is above 1, the long press only resets pointerCount and starts no
            // swap. Returning false leaves the long click unconsumed.
            if (pointerCount>1){
                pointerCount = 0;
            }else {
            if (collageViewer != null) {
                // The flag is set before the viewer is asked to start swapping with this cell.
                collageViewer.setAdjustLayoutFlag(true);
                collageViewer.startSwitchLeds(ImageViewLayout.this);
            }}
            return false;
        }
    }

    public void setLayoutListener(LayoutHandler layout) {
        layoutListener = layout;
    }

    @Override
    public void onSingleTapConfirmed() {
        if (selectedLayoutListener != null) {
            // A confirmed single tap reports this cell to the selection listener.
            selectedLayoutListener.onSelectedLayout(this);
        }
    }

    public void getShowLocationRect(RectF rect) {
        // Requires setLocationRect to have run first, since showRect is null until then.
        rect.set(showRect);
    }

    public interface OnSelectedLayoutListener {
        void onSelectedLayout(ImageViewLayout imageViewLayout);
    }

    public void setSelectedLayoutListener(OnSelectedLayoutListener listener) {
        this.selectedLayoutListener = listener;
    }

    /**
     * 上下翻转
     */
    public void flipVertical() {
        // postScale with -1 mirrors the matrix, and zoomTo at the unchanged scale then lets the
        // base class reapply its zoom handling before the redraw.
        postScale(1, -1);
        zoomTo(getScale());
        invalidate();
    }

    /**
     * 左右翻转
     */
    public void flipHorizontal() {
        postScale(-1, 1);
        zoomTo(getScale());
        invalidate();
    }

    /**
     * 获得外边框大小
     */
    public float getPaddingLayout() {
        return paddingLayout;
    }

    /**
     * 设置外边框大小
     */
    public void setPaddingLayout(float padding) {
        // For a special path mask the value becomes the stroke width and paddingLayout is left as
        // it was, so the insets below use the previous padding.
        if (layoutDraw instanceof SpecialPathMaskDrawInfo) {
            ((SpecialPathMaskDrawInfo) layoutDraw).setStrokeWidth(padding);
        } else {
            this.paddingLayout = padding;
        }
        // Requires setLocationRect first, because showRect and locationRect are null until then.
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        changeViewLocation();
    }

    private void changeViewLocation() {
        // An inverted rect leaves the params unchanged; a zero-size rect still passes.
        if (showRect.left > showRect.right || showRect.top > showRect.bottom)
            return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // The existing params object is edited in place with rounded values, for example 12.5
        // becomes 13.
        lp.leftMargin = (int) (showRect.left + 0.5f);
        lp.topMargin = (int) (showRect.top + 0.5f);
        lp.width = (int) (showRect.width() + 0.5f);
        lp.height = (int) (showRect.height() + 0.5f);
    }


    private void createViewLocation() {
        // The truncated constructor sizes are overwritten by rounded ones, so a width of 189.6
        // becomes 190.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        lp.leftMargin = (int) (showRect.left + 0.5f);
        lp.topMargin = (int) (showRect.top + 0.5f);
        lp.width = (int) (showRect.width() + 0.5f);
        lp.height = (int) (showRect.height() + 0.5f);
        this.setLayoutParams(lp);
    }

    public ViewDrawInterface getLayoutDraw() {
        return layoutDraw;
    }

    public void setLayoutDraw(ViewDrawInterface layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public boolean isAvoid() {
        return isAvoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid = isAvoid;
    }

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.isMaskColor = isMaskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public GPUFilterType getFxGpuFilterType() {
        return fxGpuFilterType;
    }

    public void setFxGpuFilterType(GPUFilterType fxGpuFilterType) {
        this.fxGpuFilterType = fxGpuFilterType;
    }

    public void setFreeMove(boolean freeMove) {
        // Takes effect for the next setImageBitmap call and for all later panBy calls.
        isFreeMove = freeMove;
    }
}
