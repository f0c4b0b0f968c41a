/*
 * Hosts a collage editor that stacks a background image, a shadow layer, the collage grid, a mask,
 * a frame, a sticker layer and a brush view, and keeps them in step. setPuzzle attaches a
 * template. setImages then works out a decode size for each slot from a quality budget and loads
 * the photos one after another through recursionLayoutImage. On its last step that chain shows the
 * shadow, applies the first padding, sets the mask and ends the loading callbacks. Background,
 * padding, rounding and aspect-ratio calls update the background view, collage and shadow
 * together, and getResultBitmap draws every layer onto one export bitmap. Brush edits go onto the
 * addedViews and redoViews stacks for undo and redo.
 */
package photoeditor.photo.editor.photodirector.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.brush.BrushViewChangeListener;
import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CollageInfo;
import photoeditor.photo.editor.photodirector.collage.create.CollageView;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.ImageInfo;
import photoeditor.photo.editor.photodirector.collage.create.SelectedLayout;
import photoeditor.photo.editor.photodirector.collage.filters.FastBlurFilter;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.OnCropBitmapListener;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.ThreadCropBitmap;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UnitCropBitmap;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.collage.utils.AssetsData;
import photoeditor.photo.editor.photodirector.collage.widget.Scaling1;
import photoeditor.photo.editor.photodirector.collage.widget.Scaling2;
import photoeditor.photo.editor.photodirector.collage.widget.Scaling3;
import photoeditor.photo.editor.photodirector.collage.widget.Scaling4;
import photoeditor.photo.editor.photodirector.collage.widget.Scaling5;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGImageAdapterMode;
import photoeditor.photo.editor.photodirector.stickers.DrawableSticker;
import photoeditor.photo.editor.photodirector.stickers.StickerView;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;
import photoeditor.photo.editor.photodirector.utils.Utility;
import photoeditor.photo.editor.photodirector.view.BrushDrawingView;
import photoeditor.photo.editor.photodirector.view.OnPhotoEditorListener;
import photoeditor.photo.editor.photodirector.view.PhotoEditorView;
import photoeditor.photo.editor.photodirector.view.ViewType;
import photoeditor.photo.editor.photodirector.widget.DoChangeScale;

/**
 * Implements BrushViewChangeListener so the brush view can report each stroke added or removed
 * here, which keeps the undo and redo stacks in step with the drawing.
 */
public class OperationCollageView extends FrameLayout implements BrushViewChangeListener {

    /**
     * Photo list last given to setImages; setBlurBackground(int) indexes into it and does nothing
     * while it is null or empty.
     */
    private ArrayList<Uri> uriList;
    /**
     * Bound to the looper of the thread that builds the view; used to defer ratio and padding
     * changes, slot fade-ins and recycling of the brush cache bitmap.
     */
    private Handler handler = new Handler();
    private CollageView collageView;
    private ImageView maskImageView;
    private RelativeLayout selectLayoutCan;
    /**
     * Background last chosen through setBackground; starts as the first entry of
     * AssetsData.getBlurBG().
     */
    BGImageAdapterMode bgImageRes;
    private ImageView bgImageView;
    private ShadowBackgroundView shadowView;
    private CollageLoadingListener collageLoadingListener;
    private CollageImageLoadingListener collageImageLoadingListener;
    private FrameImageView frameImageView;
    private CollageViewer puzzle;
    private CollageInfo collageInfo;
    /**
     * True until the first onSizeChanged sizes this view to the screen; setPuzzle runs its
     * resize-and-restore block only once this is false.
     */
    private boolean isCreate = true;
    /**
     * True until the first full image load ends, when recursionLayoutImage applies zero padding
     * once and clears curBgImageRes; setIsCreatePadding can set it again.
     */
    private boolean isCreatePadding = true;
    /**
     * isScale clears all five before setting one, so at most one is true afterwards; the true one
     * picks which ChangeScale runnable setPuzzle posts.
     */
    private boolean isScale11 = false, isScale34 = false, isScale43 = false, isScale45 = false, isScale54 = false;
    private int maxHeight;
    /**
     * Screen width from CollageUtilConfig, fixed on the first size change and passed to every
     * changeScale call; it is 0 before then.
     */
    private int maxWidth;
    /**
     * relativelyPadding holds the template-unit padding last given to setpadding and is read back
     * by getResultBitmap; relativelyRound holds the last setLayoutRound value.
     */
    private float relativelyPadding, relativelyRound;

    /**
     * Background bitmap owned by this view: it is recycled whenever it is replaced and in
     * onDestroy, and stretched over the whole export.
     */
    private Bitmap bgBitmap;
    /**
     * Remembers the last setShadow choice so the shadow can be shown again once image loading
     * completes.
     */
    private boolean isShadow = false;
    /**
     * Selects the larger of the two sets of budget factors in setImages; setIsHighLayoutSize takes
     * effect on the next setImages call.
     */
    private boolean ishighLayoutSize = true;
    /**
     * Background picked through setBackground(BGImageAdapterMode); it is nulled after the first
     * load and in onDestroy, so null means nothing has been picked since.
     */
    private BGImageAdapterMode curBgImageRes;

    public OperationCollageView(Context context) {
        super(context);
        relativelyPadding = 0;
        iniView();
    }

    public OperationCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        relativelyPadding = 0;
        iniView();
    }

    /**
     * Inflates view_collage_operation into this view and looks up each child by id. parentView
     * must be found before its brush view is fetched, and registering this as brush listener is
     * what drives onViewAdd and onViewRemoved.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_operation, this, true);

        collageView = this.findViewById(R.id.collage_view);
        bgImageView = this.findViewById(R.id.bg_image);
        maskImageView = this.findViewById(R.id.mask_image);
        shadowView = this.findViewById(R.id.shadow_view);
        frameImageView = this.findViewById(R.id.frame_view);
        selectLayoutCan = this.findViewById(R.id.select_layout_can);
        List<BGImageAdapterMode> list = AssetsData.getBlurBG();
        // get(0) needs getBlurBG to return at least one entry, or construction throws.
        bgImageRes = list.get(0);

        // Every move in the collage invalidates the shadow so it redraws under the images' new
        // positions.
        collageView.setOnMoveListener(new ImageMoveListener());

        parentView = this.findViewById(R.id.photoEditorView);
        stickerView = this.findViewById(R.id.sticker_view);
        addedViews = new ArrayList<>();
        redoViews = new ArrayList<>();
        brushDrawingView = parentView.getBrushDrawingView();
        brushDrawingView.setBrushViewChangeListener(this);
    }


    /**
     * Attaches a template to both the collage view and the shadow. After the first size change it
     * also resets this view to screen size, makes the background and collage square at screen
     * width, reapplies the aspect ratio the background had before, and 200 ms later reapplies the
     * collage's spacing.
     */
    public void setPuzzle(CollageViewer puzzle) {

        this.puzzle = puzzle;
        shadowView.setVisibility(View.GONE);
        collageView.setCollageViewer(puzzle);
        collageInfo = puzzle.getCollageInfo();

        if (!isCreate) {
            // isScale must run before bgParams are overwritten below, because it reads the current
            // background size to detect the ratio in use.
            isScale();
            CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = (int) singleton.getScreenWidth();
            layoutParams.height = (int) singleton.getScreenHeight();

            RelativeLayout.LayoutParams bgParams =
                    (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
            // Both sides take the screen width, so the background and collage stay square until a
            // posted ratio change runs.
            bgParams.width = (int) singleton.getScreenWidth();
            bgParams.height = (int) singleton.getScreenWidth();


            RelativeLayout.LayoutParams collageParams = (RelativeLayout.LayoutParams) collageView.getLayoutParams();
            collageParams.width = (int) singleton.getScreenWidth();
            collageParams.height = (int) singleton.getScreenWidth();

            requestLayout();

            // Ratio changes are posted, not run here, so they run on a later loop turn after the
            // square sizes are requested; if no known ratio matched, the views stay square.
            if (isScale11) {
                handler.post(new ChangeScale11());
            }
            if (isScale45) {
                handler.post(new ChangeScale45());
            }
            if (isScale54) {
                handler.post(new ChangeScale54());
            }
            if (isScale34) {
                handler.post(new ChangeScale34());
            }
            if (isScale43) {
                handler.post(new ChangeScale43());
            }
            //设置边框
            handler.postDelayed(new ImagePadding(), 200);
        }

        shadowView.disableHardwareRendering(shadowView);
        shadowView.setPuzzle(puzzle);

        // A nonzero rounding already held by the collage is pushed to the shadow as well, so both
        // show the same corners.
        if (collageView.getLayoutRoundScale() != 0) {
            setLayoutRound(collageView.getLayoutRoundScale());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int bottombarHeight = (int) getResources().getDimension(R.dimen.ad_height);

        int softkeyHeight = 0;
        if (MobResolutionInfoUtil.HasSoftKeys(getContext())) {
            softkeyHeight = MobResolutionInfoUtil.dp2px(getContext(), 50);
        }

        if (Utility.isMinScreen()) {
            maxHeight = MobResolutionInfoUtil.screenHeight(getContext()) - MobResolutionInfoUtil.dp2px(getContext(), 153) - bottombarHeight;
        } else {
            maxHeight = MobResolutionInfoUtil.screenHeight(getContext()) - MobResolutionInfoUtil.dp2px(getContext(), 190) - bottombarHeight;
        }

        maxHeight -= softkeyHeight;

        // Runs only on the first size change: it fixes maxWidth and sizes this view to the screen,
        // then clears isCreate so later setPuzzle calls take their resize path.
        if (isCreate) {
            CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
            maxWidth = (int) singleton.getScreenWidth();
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = (int) singleton.getScreenWidth();
            layoutParams.height = (int) singleton.getScreenHeight();
            this.setLayoutParams(layoutParams);
            isCreate = false;
        }

    }

    private DoChangeScale dc;
    /**
     * Last ratio applied: 1 after changeScale11, 2 after changeScale45, 3 after changeScale54, 4
     * after changeScale34 and 5 after changeScale43; 0 until one runs.
     */
    public int selectScaleBtnNum = 0;

    /**
     * Each changeScale method hands its own Scaling strategy, with the background, maxWidth, the
     * collage and this view, to a new DoChangeScale, then records its button number.
     */
    public void changeScale43() {
        dc = new DoChangeScale(new Scaling3());
        dc.operate(bgImageView, maxWidth, collageView, this);
        selectScaleBtnNum = 5;
    }

    public void changeScale34() {
        dc = new DoChangeScale(new Scaling2());
        dc.operate(bgImageView, maxWidth, collageView, this);
        selectScaleBtnNum = 4;
    }

    public void changeScale54() {
        dc = new DoChangeScale(new Scaling5());
        dc.operate(bgImageView, maxWidth, collageView, this);
        selectScaleBtnNum = 3;
    }

    public void changeScale45() {
        dc = new DoChangeScale(new Scaling4());
        dc.operate(bgImageView, maxWidth, collageView, this);
        selectScaleBtnNum = 2;
    }

    public void changeScale11() {
        dc = new DoChangeScale(new Scaling1());
        dc.operate(bgImageView, maxWidth, collageView, this);
        selectScaleBtnNum = 1;
    }


    /**
     * Detects the background's ratio by cross-multiplying its layout size, e.g. 1080 x 1350 gives
     * 1080 * 5 = 1350 * 4 = 5400, so isScale45 is set. The checks run in order and stop at the
     * first match. The products are integers, so 1080 x 1351 matches nothing and leaves every flag
     * as it was.
     */
    public void isScale() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();

        if (layoutParams.width == layoutParams.height) {
            notScale();
            isScale11 = true;
        } else if (layoutParams.width * 5 == layoutParams.height * 4) {
            notScale();
            isScale45 = true;
        } else if (layoutParams.width * 4 == layoutParams.height * 5) {
            notScale();
            isScale54 = true;
        } else if (layoutParams.width * 4 == layoutParams.height * 3) {
            notScale();
            isScale34 = true;
        } else if (layoutParams.width * 3 == layoutParams.height * 4) {
            notScale();
            isScale43 = true;
        }
    }

    public void notScale() {
        isScale11 = false;
        isScale45 = false;
        isScale54 = false;
        isScale34 = false;
        isScale43 = false;
    }

    public void rotationSelectLayout() {
        collageView.rotationLayout();
    }

    /**
     * The selected slot's outline changes, so the shadow is invalidated to redraw to the new
     * shape.
     */
    public void changeShapeSelectLayout() {
        collageView.changeShapeLayout();
        shadowView.invalidate();

    }

    //图片相关操作

    //水平翻转
    public void flipHorizontal() {
        collageView.flipHorizontal();
    }

    //垂直翻转
    public void flipVertical() {
        collageView.flipVertical();
    }

    public void imageZoomOut() {
        collageView.imageZoomOut();
    }

    public void imageZoomIn() {
        collageView.imageZoomIn();
    }

    /**
     * Builds the export at Utility.EXPORT_SIZE wide, with its height taken from the background
     * view's aspect. Layers go white, background, shadow, scaled collage, mask, stickers, brush
     * strokes and finally the frame, each later one drawn over the earlier ones.
     */
    public Bitmap getResultBitmap() {
        int width = Utility.EXPORT_SIZE, height = 0;
        // Height over width of the on-screen background, e.g. 1080 x 1350 gives 1.25, so an export
        // 2000 wide is 2500 tall.
        float heightRatio = (float) bgImageView.getHeight() / (float) bgImageView.getWidth();
        Bitmap resultBitmap;
        try {
            height = (int) (heightRatio * width);
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (java.lang.OutOfMemoryError e) {
            // The first fallback halves the width and keeps the same ratio and 32-bit config.
            try {
                width /= 2;
                resultBitmap = Bitmap.createBitmap(width, (int) (heightRatio * width), Bitmap.Config.ARGB_8888);
            } catch (java.lang.OutOfMemoryError e1) {
                // The second fallback halves again and switches to ARGB_4444, which uses half the
                // bytes per pixel.
                try {
                    width /= 2;
                    resultBitmap = Bitmap.createBitmap(width, (int) (heightRatio * width), Bitmap.Config.ARGB_4444);
                } catch (java.lang.OutOfMemoryError e2) {
                    // Last resort is a 10 px wide bitmap; this createBitmap is not caught, so an
                    // error here leaves the method.
                    resultBitmap = Bitmap.createBitmap(10, (int) (heightRatio * 10), Bitmap.Config.ARGB_4444);
                }
            }
        }

        if (resultBitmap == null) {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(resultBitmap);

        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, smoothing the
        // stretched layers.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // White base, so any transparent part of the background exports as white instead of
        // transparent.
        canvas.drawColor(Color.WHITE);
        if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
            // A null source rect draws the whole background stretched over the export, even if its
            // ratio differs.
            canvas.drawBitmap(this.bgBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
        }
        collageView.getPaddingLayout();
        // This is the fraction of the background left after padding on both sides. With a width of
        // 1080 and a padding of 54, (1080 - 108) / 1080 = 0.9. The padding is converted to screen
        // pixels as in setpadding, so the export keeps the margin shown.
        float padding = CollageUtilConfig.getSingleton().layout2screen(relativelyPadding);
        float scaleX = (bgImageView.getWidth() - padding * 2) / bgImageView.getWidth();
        float scaleY = (bgImageView.getHeight() - padding * 2) / bgImageView.getHeight();

        // The shadow is drawn into its own saveLayer, which keeps its blending inside that layer
        // until restoreToCount merges it; it is skipped when the shadow is hidden.
        if (shadowView.getVisibility() == VISIBLE) {
            int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            shadowView.disableHardwareRendering(shadowView);
            shadowView.drawInBitmap(canvas, scaleX, scaleY, padding,
                    width, (int) (heightRatio * width), collageView.getWidth(),
                    collageView.getHeight());
            canvas.restoreToCount(saveCount);
        }

        // The collage is scaled about the export's center so the padding margin shows on all
        // sides; save and restore keep that scale off the layers drawn later.
        canvas.save();
        canvas.scale(scaleX, scaleY, (float) resultBitmap.getWidth() / 2.0f, (float) resultBitmap.getHeight() / 2.0f);
        // The height is recomputed from heightRatio and width rather than read from height,
        // because after a fallback height still holds the full-size value.
        collageView.drawResultBitmap(canvas, width, (int) (heightRatio * width));
        canvas.restore();

        // The mask is stretched over the whole canvas above the collage, and only when its
        // drawable is a BitmapDrawable holding a live bitmap.
        Drawable drawable = maskImageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                        new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
        }

        // The sticker layer is rendered to its own bitmap and stretched to the full export.
        Bitmap stickerBitmap = this.stickerView.createBitmap();

        if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
            canvas.drawBitmap(stickerBitmap,
                    new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()),
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }


        // Brush strokes are captured from parentView's drawing cache and scaled to the export
        // size; the cache is turned off again afterwards, and recycling of the captured bitmap is
        // posted so it runs after this method returns.
        if (parentView != null) {
            parentView.setDrawingCacheEnabled(true);
            parentView.buildDrawingCache();
            Bitmap brushBitmap = parentView.getDrawingCache();
            canvas.drawBitmap(brushBitmap,
                    new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight()),
                    new Rect(0, 0, width, (int) (heightRatio * width)),
                    null);
            parentView.destroyDrawingCache();
            parentView.setDrawingCacheEnabled(false);

            handler.post(() -> {
                if (brushBitmap != null && !brushBitmap.isRecycled()) {
                    brushBitmap.recycle();
                }
            });
        }
        // The frame is drawn last, on top of everything, and only when frameImageView has a bitmap
        // list.
        if (frameImageView.getBitmapList() == null)
            return resultBitmap;
        else {
            frameImageView.drawInBitmap(canvas);
            return resultBitmap;
        }
    }


    /**
     * Gives the collage the new spacing, then reruns setpadding with the padding already stored in
     * this view, so the outer margin is kept while the collage is rescaled to fit it.
     */
    public void setAllpadding(float relativelyPadding) {
        collageView.setAllpadding(relativelyPadding);
        setpadding(this.relativelyPadding);
    }

    /**
     * Fraction of the collage height that fits inside the padded background, e.g. a 1350 px
     * background and collage with 54 px of padding gives (1350 - 108) / 1350 = 0.92.
     */
    public float getscaleY(float relativelyPadding) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        float padding = singleton.layout2screen(relativelyPadding);
//放大系数
        return (bgImageView.getHeight() - padding * 2) / collageView.getHeight();
    }

    /**
     * Width counterpart of getscaleY, dividing by the collage's current width.
     */
    public float getscaleX(float relativelyPadding) {
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();

        float padding = singleton.layout2screen(relativelyPadding);
//放大系数
        return (bgImageView.getWidth() - padding * 2) / collageView.getWidth();
    }


    /**
     * Stores the padding, scales the collage to fit inside the margin, and pads the shadow by the
     * same amount, truncated to whole pixels. The shadow's path stroke width is updated only once
     * a template is attached.
     */
    public void setpadding(float relativelyPadding) {

        this.relativelyPadding = relativelyPadding;

        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();

        final float scaleY = getscaleY(relativelyPadding);
        final float scaleX = getscaleX(relativelyPadding);

        collageView.scalingToX(scaleX);
        collageView.scalingToY(scaleY);

        int padding = (int) singleton.layout2screen(relativelyPadding);
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setPadding(padding, padding, padding, padding);

        if (puzzle != null) {
            shadowView.setPathStrokeWidth(relativelyPadding);
        }
        requestLayout();
    }

    /**
     * Applies one rounding value to the shadow and the collage so their corners match, and stores
     * it for getLayoutRound.
     */
    public void setLayoutRound(float relativelyRound) {
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setLayoutRound(relativelyRound);
        collageView.setLayoutRound(relativelyRound);
        this.relativelyRound = relativelyRound;

    }

    public float getLayoutRound() {
        return this.relativelyRound;
    }

    public float getPaddingLayout() {
        return this.relativelyPadding;
    }

    /**
     * Crops the photo at position with target size 400 and hands the result to
     * ImageCropBitmapListener. collageLoadingListener must be set first, and position must be a
     * valid index into uriList.
     */
    public void setBlurBackground(int position) {
        if (uriList != null && uriList.size() > 0) {
            //开始动画
            collageLoadingListener.startLoading();

            ThreadCropBitmap cropBitmap = new ThreadCropBitmap();
            cropBitmap.setData(getContext(), uriList.get(position), 400);
            cropBitmap.setOnBitmapCropListener(new ImageCropBitmapListener());
            cropBitmap.execute();
        }
    }

    /**
     * Same as setBlurBackground(int) but for any Uri, with the result handled inline in the same
     * way.
     */
    public void setBlurBackground(Uri imageUri) {
        if (imageUri != null) {
            //开始动画
            collageLoadingListener.startLoading();

            ThreadCropBitmap cropBitmap = new ThreadCropBitmap();
            cropBitmap.setData(getContext(), imageUri, 400);
            cropBitmap.setOnBitmapCropListener(bitmap -> {
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        bgBitmap.recycle();
                        bgBitmap = null;
                    }
                    // The crop is taken before the source is recycled because the crop reads from
                    // it.
                    Bitmap cropped = UnitCropBitmap.cropCenterScaleBitmap(bitmap, 400, 400);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // If the blur throws, bgBitmap stays null and the view below is cleared.
                    try {
                        bgBitmap = FastBlurFilter.blur(cropped, 18, true);
                    } catch (Exception e) {
                        bgBitmap = null;
                        e.printStackTrace();
                    }
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        //过度颜色
                        Canvas c = new Canvas(bgBitmap);
                        // An alpha of 51 out of 255 lays about 20% white over the blur, lightening
                        // it.
                        c.drawColor(Color.argb(51, 255, 255, 255));
                    }
                    bgImageView.setImageBitmap(bgBitmap);

                    //停止动画
                    collageLoadingListener.endLoading();
                }
            });
            cropBitmap.execute();
        }
    }

    /* 回收背景资源*/
    private void recycleBackground() {
        bgImageView.setImageBitmap(null);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    /* 初始化背景资源*/
    public void initBackground(BGImageAdapterMode bgImageRes) {
        recycleBackground();//回收之前的背景资源

        if (bgImageRes.getName() == "bg_blur") {
            setBlurBackground(0);
            return;
        }

        // COLOR entries supply a solid-color bitmap, other modes an image bitmap.
        if (bgImageRes.getMode() == BGenum.COLOR) {
            bgBitmap = bgImageRes.getLocalImageColorBitmap();
        } else {
            bgBitmap = bgImageRes.getLocalImageBitmap();
        }
        bgImageView.setImageBitmap(bgBitmap);
    }

    /**
     * Records the choice in both bgImageRes and curBgImageRes, so getBackgroundRes and
     * getcurBackgroundRes both report it, then loads it like initBackground.
     */
    public void setBackground(BGImageAdapterMode bgImageRes) {
        recycleBackground();//回收之前的背景资源

        this.bgImageRes = bgImageRes;
        curBgImageRes = bgImageRes;
        if (bgImageRes.getName() == "bg_blur") {
            setBlurBackground(0);
            return;
        }

        if (bgImageRes.getMode() == BGenum.COLOR) {
            bgBitmap = bgImageRes.getLocalImageColorBitmap();
        } else {
            bgBitmap = bgImageRes.getLocalImageBitmap();
        }
        bgImageView.setImageBitmap(bgBitmap);
    }

    /**
     * Takes ownership of the given bitmap. Passing the current one again skips recycling; any
     * other value recycles the old background first.
     */
    public void setBackground(final Bitmap _bitmap) {
        if (bgBitmap != _bitmap) {
            recycleBackground();
            bgBitmap = _bitmap;
        }
        bgImageView.setImageBitmap(bgBitmap);
    }

    /**
     * Shows the mask view and recycles its old bitmap, then loads the asset at full size on
     * large-memory devices and with sample factor 2 or 4 on middle or low ones. If none of these
     * flags is set, the mask is left empty.
     */
    private void setMaskImage(String pathName) {
        if (maskImageView.getVisibility() != VISIBLE) {
            maskImageView.setVisibility(VISIBLE);
        }
        UtilsBitmap.RecycleImageView(maskImageView);

        Bitmap newbitmap = null;

        //根据设备内存选择采样率
        if (AppConfig.islargeMemoryDevice) {
            newbitmap = UtilsBitmap.getImageFromAssetsFile(getResources(), pathName);
        } else if (AppConfig.isMiddleMemoryDevice) {
            newbitmap = UtilsBitmap.getImageFromAssetsFile(getResources(), pathName, 2);
        } else if (AppConfig.isLowMemoryDevice) {
            newbitmap = UtilsBitmap.getImageFromAssetsFile(getResources(), pathName, 4);
        }

        maskImageView.setImageBitmap(newbitmap);
    }

    /**
     * Makes the selection container visible before the collage starts using it.
     */
    public void useSelectLayoutCan() {
        if (selectLayoutCan.getVisibility() != VISIBLE) {
            selectLayoutCan.setVisibility(VISIBLE);
        }
        collageView.setSelectedLayoutCan(selectLayoutCan);
    }


    public BGImageAdapterMode getBackgroundRes() {
        return bgImageRes;
    }

    public BGImageAdapterMode getcurBackgroundRes() {
        return curBgImageRes;
    }

    /**
     * Starts the loading callbacks, optionally blurs one photo into the background, sizes every
     * slot from a shared budget and then loads the photos slot by slot.
     */
    public void setImages(ArrayList<Uri> uriList) {
        this.uriList = uriList;
        if (collageImageLoadingListener != null) {
            collageImageLoadingListener.startCollageImageLoad();
        }
        if (collageLoadingListener != null) {
            collageLoadingListener.startLoading();
        }
        if (collageInfo != null && collageInfo.isBlurBackground()) {
            // The template's blur number counts from 1, so 1 picks uriList[0]; an out-of-range
            // number skips the blur. This path uses radius 16, adds no white wash and does not
            // call endLoading.
            int curIndex = collageInfo.getBlurImageNumber() - 1;
            if (curIndex >= 0 && curIndex < uriList.size()) {
                ThreadCropBitmap cropBitmap = new ThreadCropBitmap();
                cropBitmap.setData(getContext(), uriList.get(curIndex), 400);
                cropBitmap.setOnBitmapCropListener(bitmap -> {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (bgBitmap != null && !bgBitmap.isRecycled()) {
                            bgBitmap.recycle();
                            bgBitmap = null;
                        }
                        Bitmap cropped = UnitCropBitmap.cropCenterScaleBitmap(bitmap, 400, 400);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bgBitmap = FastBlurFilter.blur(cropped, 16, true);
                        bgImageView.setImageBitmap(bgBitmap);
                    }
                });
                cropBitmap.execute();
            }
        }

        // Each slot's longer side is summed into imgTotal and a budget is chosen from slot count
        // and memory class. For example, three slots of 500, 400 and 300 total 1200; a quality of
        // 2000 gives 1400 (x0.7), x1.2 on a middle-memory device gives 1680, so sizeScale is 1.4
        // and the 500 slot decodes at 700.
        RectF screenLayoutRect = new RectF();
        float imgTotal = 0;
        float sizeScale;
        int budget;
        if (ishighLayoutSize) {
            for (ImageViewLayout imageViewLayout : puzzle.getImageViewLayouts()) {
                imageViewLayout.getLocationRect(screenLayoutRect);
                imgTotal += Math.max(screenLayoutRect.width(), screenLayoutRect.height());
            }
            if (puzzle.getImageViewLayouts().size() <= 3) {
                budget = Math.round(Utility.getImageQuality() * 0.7f);
            } else if (puzzle.getImageViewLayouts().size() == 4) {
                budget = Math.round(Utility.getImageQuality() * 0.85f);
            } else {
                budget = Utility.getImageQuality();
            }
            if (AppConfig.isMiddleMemoryDevice) {
                budget = (int) (budget * 1.2f);
            } else if (AppConfig.islargeMemoryDevice) {
                budget = (int) (budget * 1.6f);
            }
            sizeScale = budget / imgTotal;
        } else {
            for (ImageViewLayout imageViewLayout : puzzle.getImageViewLayouts()) {
                imageViewLayout.getLocationRect(screenLayoutRect);
                imgTotal += Math.max(screenLayoutRect.width(), screenLayoutRect.height());
            }

            if (puzzle.getImageViewLayouts().size() <= 3) {
                budget = Math.round(Utility.getImageQuality() * 0.55f);
            } else if (puzzle.getImageViewLayouts().size() == 4) {
                budget = Math.round(Utility.getImageQuality() * 0.65f);
            } else {
                budget = Math.round(Utility.getImageQuality() * 0.75f);
            }
            if (AppConfig.isMiddleMemoryDevice) {
                budget = (int) (budget * 1.0f);
            } else if (AppConfig.islargeMemoryDevice) {
                budget = (int) (budget * 1.4f);
            }

            sizeScale = budget / imgTotal;
        }

        List<Uri> currentUriList = new ArrayList<>();
        int currentIndex = 0;
        // Template orders count from 1; a slot with order 0 or less takes the next unused
        // sequential index instead. Explicit orders do not advance currentIndex, and a slot whose
        // index is past the end of uriList adds no Uri.
        for (ImageViewLayout imageViewLayout : puzzle.getImageViewLayouts()) {
            int imageIndex = imageViewLayout.getImageInfo().getImageOrder() - 1;
            if (imageIndex < 0) {
                imageIndex = currentIndex;
                currentIndex++;
            }
            if (imageIndex < uriList.size()) {
                currentUriList.add(uriList.get(imageIndex));
            }
            imageViewLayout.getLocationRect(screenLayoutRect);
            imageViewLayout.setImageSize((int) (Math.max(screenLayoutRect.width(), screenLayoutRect.height()) * sizeScale));
        }

        // Starts the chained load at slot 0 and uri 0.
        recursionLayoutImage(0, 0, puzzle.getImageViewLayouts(), currentUriList);
    }

    /**
     * Loads one slot per call, and each crop callback starts the next, so slots fill strictly in
     * order. Slots beyond the Uri list crop with a null Uri, and once every slot has been handled
     * the final branch finishes setup.
     */
    public void recursionLayoutImage(int layoutIndex, int uriIndex, final List<ImageViewLayout> imageViewLayouts, final List<Uri> uriList) {

        if (layoutIndex < imageViewLayouts.size()) {
            ThreadCropBitmap cropBitmap = new ThreadCropBitmap();
            final ImageViewLayout imageViewLayout = imageViewLayouts.get(layoutIndex);
            // The slot stays hidden until its bitmap is set and the fade-in runs.
            imageViewLayout.setVisibility(INVISIBLE);
            // layoutIndex + 1 <= size is the same test as layoutIndex < size: the slot has its own
            // Uri.
            if (layoutIndex + 1 <= uriList.size()) {
                cropBitmap.setData(getContext(), uriList.get(uriIndex), imageViewLayout.getImageSize());
            } else {
                cropBitmap.setData(getContext(), null, imageViewLayout.getImageSize());
            }
            cropBitmap.setOnBitmapCropListener(new OnCropBitmapListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    ImageInfo imageInfo = imageViewLayout.getImageInfo();
                    if (bitmap != null && imageInfo != null && !bitmap.isRecycled()) {
                        // Flips stored in the template are applied to the decoded bitmap before it
                        // is shown.
                        if (imageInfo.isFlipHorizontal()) {
                            bitmap = UtilsBitmap.FlipHorizontal(bitmap, true);
                        }
                        if (imageInfo.isFlipVertical()) {
                            bitmap = UtilsBitmap.FlipVertical(bitmap, true);
                        }
                        if (layoutIndex + 1 <= uriList.size()) {
                            imageViewLayout.setOriImageUri(uriList.get(uriIndex));
                        } else {
                            imageViewLayout.setOriImageUri(null);
                        }
                        imageViewLayout.setImageBitmap(bitmap);
                        System.gc();
                        // Special-shape slots wait 100 ms before fading in; others fade in on the
                        // next loop turn.
                        handler.postDelayed(new ShowLayoutAnimation(), imageViewLayout instanceof SpecialShapePathImageViewLayout ? 100 : 0);
                    }
                    // The uri index wraps to 0 after the last one, so three uris give 0, 1, 2, 0.
                    int newUriIndex = uriIndex < uriList.size() - 1 ? uriIndex + 1 : 0;
                    // The chain continues even when a bitmap fails, so one bad image does not stop
                    // the rest; that slot just stays invisible.
                    recursionLayoutImage(layoutIndex + 1, newUriIndex, imageViewLayouts, uriList);
                }

                class ShowLayoutAnimation implements Runnable {
                    @Override
                    public void run() {
                        imageViewLayout.setVisibility(VISIBLE);
                        imageViewLayout.clearAnimation();
                        // Fades from 10% to full opacity over 300 ms.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
                        alphaAnimation.setDuration(300);
                        imageViewLayout.startAnimation(alphaAnimation);
                    }
                }
            });
            cropBitmap.execute();
        } else {
            // Final step once every slot is handled: the shadow is restored if setShadow turned it
            // on.
            if (isShadow) {
                shadowView.disableHardwareRendering(shadowView);
                shadowView.setVisibility(VISIBLE);
            }

            // Only on the first load: zero padding is applied and the current background choice is
            // cleared.
            if (isCreatePadding) {
                setAllpadding(0);
                isCreatePadding = false;
                curBgImageRes = null;
            }

            if (collageInfo != null && collageInfo.isMaskImage()) {
                setMaskImage(collageInfo.getMaskImagePath());
            }
            if (collageImageLoadingListener != null) {
                collageImageLoadingListener.stopCollageImageLoad();
            }
            if (collageLoadingListener != null) {
                collageLoadingListener.endLoading();
            }
        }
    }

    /**
     * Shows or hides the shadow now and remembers the choice for the end of image loading.
     */
    public void setShadow(boolean _isShowShadow) {
        if (_isShowShadow) {
            shadowView.disableHardwareRendering(shadowView);
            shadowView.setVisibility(VISIBLE);
        } else {
            shadowView.setVisibility(GONE);
        }
        isShadow = _isShowShadow;
    }

    public boolean isShadow() {
        return this.isShadow;
    }

    public boolean isCreatePadding() {
        return this.isCreatePadding;
    }

    public void setIsCreatePadding(boolean isCreatePadding) {
        this.isCreatePadding = isCreatePadding;
    }

    public void setSelectedEditListener(CollageView.SelectedEditListener selectedEditListener) {
        collageView.setSelectedEditListener(selectedEditListener);
    }

    public void onDestroy() {
        // Each release step has its own try, so one failure does not skip the rest; slot bitmaps
        // are detached from their views before they are recycled.
        try {
            if (puzzle != null) {
                for (ImageViewLayout imageViewLayout : puzzle.getImageViewLayouts()) {
                    Bitmap bitmap = imageViewLayout.getmBitmap();
                    imageViewLayout.setImageBitmap(null);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bgImageView.setImageBitmap(null);
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
                bgBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UtilsBitmap.RecycleImageView(maskImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            curBgImageRes = null;
            if (frameImageView != null) {
                frameImageView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCollageLoadingListener(CollageLoadingListener collageLoadingListener) {
        this.collageLoadingListener = collageLoadingListener;
    }


    public void setCollageImageLoadingListener(CollageImageLoadingListener collageImageLoadingListener) {
        this.collageImageLoadingListener = collageImageLoadingListener;
    }

    public void setSeletLayoutColor(int color) {
        collageView.setSeletLayoutColor(color);
    }

    public void cancelSelectLayout() {
        collageView.cancelSelectLayout();
    }


    public SelectedLayout getSelectedLayout() {
        return collageView.getSelectedLayout();
    }

    /**
     * 获取模板
     */
    public CollageViewer getPuzzle() {
        return puzzle;
    }


    public void setIsHighLayoutSize(boolean isHigh) {
        this.ishighLayoutSize = isHigh;
    }

    /**
     * Replaces the selected slot's bitmap and source Uri; does nothing when no slot is selected.
     */
    public void setSelectedLayoutImage(Bitmap newBitmap, Uri imageUri) {
        SelectedLayout selectedLayout = collageView.getSelectedLayout();
        if (selectedLayout != null) {
            ImageViewLayout imageViewLayout = selectedLayout.getSelectedImageLayout();
            if (imageViewLayout != null) {
                imageViewLayout.setImageBitmap(newBitmap);
                imageViewLayout.setOriImageUri(imageUri);
            }
        }
    }

    public void changMobile(CollageView.ImageMoveGravity gravity) {
        collageView.imageScrollBy(gravity);
    }


    //start 画笔添加

    public StickerView stickerView;
    /**
     * PhotoEditorView hosting the brush view; undo, redo and clear add and remove views in it.
     */
    private PhotoEditorView parentView;

    /**
     * Views added in order, with the last one undone first; undone views move to redoViews.
     */
    private List<View> addedViews;
    private List<View> redoViews;

    public BrushDrawingView brushDrawingView;

    private OnPhotoEditorListener mOnPhotoEditorListener;

    public void showStickerView() {
    }

    public void addSticker(DrawableSticker drawableSticker) {
        stickerView.addSticker(drawableSticker);
    }

    public void addTextSticker(TextSticker textSticker) {
        stickerView.addSticker(textSticker);
    }


    /**
     * Registered on the collage in iniView so the shadow redraws after every image move.
     */
    class ImageMoveListener implements CollageView.OnMoveListener {

        ImageMoveListener() {
        }

        public void onMove() {
            shadowView.invalidate();
        }
    }


    /**
     * onStartDrawing calls this without a null check, so setTouchView must be called before the
     * user draws.
     */
    public TouchView touchView;

    public interface TouchView {
        void onTouch();
    }

    public void setTouchView(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public void onViewAdd(BrushDrawingView brushDrawingView) {
        if (redoViews.size() > 0) {
            redoViews.remove(redoViews.size() - 1);
        }

        addedViews.add(brushDrawingView);

        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, addedViews.size());
        }
    }

    @Override
    public void onViewRemoved(BrushDrawingView brushDrawingView) {
        if (addedViews.size() > 0) {
            View removeView = addedViews.remove(addedViews.size() - 1);
            if (!(removeView instanceof BrushDrawingView)) {
                parentView.removeView(removeView);
            }
            redoViews.add(removeView);
        }

        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
        }
    }

    @Override
    public void onStartDrawing() {
        touchView.onTouch();
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    @Override
    public void onStopDrawing() {
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    //brush相关的设置

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        if (brushDrawingView != null) {
            brushDrawingView.setBrushDrawingMode(brushDrawingMode);
        }
    }

    public Boolean getBrushDrawableMode() {
        return brushDrawingView != null && brushDrawingView.getBrushDrawingMode();
    }

    public void setBrushSize(float size) {
        if (brushDrawingView != null) {
            brushDrawingView.setBrushSize(size);
        }
    }

    public void setOpacity(@IntRange(from = 0, to = 100) int opacity) {
        if (brushDrawingView != null) {
            brushDrawingView.setOpacity(opacity);
        }
    }

    public void setBrushColor(@ColorInt int color) {
        if (brushDrawingView != null) {
            brushDrawingView.setBrushColor(color);
        }
    }

    public void setBrushEraserSize(float brushEraserSize) {
        if (brushDrawingView != null) {
            brushDrawingView.setBrushEraserSize(brushEraserSize);
        }
    }

    public void setBrushEraserColor(@ColorInt int color) {
        if (brushDrawingView != null) {
            brushDrawingView.setBrushEraserColor(color);
        }
    }

    public float getEraserSize() {
        return brushDrawingView != null ? brushDrawingView.getEraserSize() : 0;
    }

    public float getBrushSize() {
        if (brushDrawingView != null) {
            return brushDrawingView.getBrushSize();
        }
        return 0;
    }

    public int getBrushColor() {
        if (brushDrawingView != null) {
            return brushDrawingView.getBrushColor();
        }
        return 0;
    }

    public int getOpacity() {
        if (brushDrawingView != null) {
            return brushDrawingView.getOpacity();
        }
        return 0;
    }

    public void brushEraser() {
        if (brushDrawingView != null) {
            brushDrawingView.brushEraser();
        }
    }

    private void viewUndo() {
        if (addedViews.size() > 0) {
            parentView.removeView(addedViews.remove(addedViews.size() - 1));
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
            }
        }
    }

    private void viewUndo(View removedView) {
        if (addedViews.size() > 0 && addedViews.contains(removedView)) {
            parentView.removeView(removedView);

            addedViews.remove(removedView);
            redoViews.add(removedView);
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
            }
        }
    }

    /**
     * If the top entry is the brush view, this hands off to the brush view's own undo and returns
     * its result without changing the stacks here. Otherwise it detaches that view and moves it to
     * redoViews. It returns whether anything is left to undo.
     */
    public boolean undo() {
        if (addedViews.size() > 0) {

            View removeView = addedViews.get(addedViews.size() - 1);
            if (removeView instanceof BrushDrawingView) {
                return brushDrawingView != null && brushDrawingView.undo();
            } else {
                addedViews.remove(addedViews.size() - 1);
                parentView.removeView(removeView);
                redoViews.add(removeView);
                if (mOnPhotoEditorListener != null) {
                    mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
                }
            }
        }
        return addedViews.size() != 0;
    }

    /**
     * Mirror of undo: brush entries go to the brush view's redo, other views are re-added to
     * parentView and pushed back onto addedViews; returns whether any redo entry remains.
     */
    public boolean redo() {
        if (redoViews.size() > 0) {
            View redoView = redoViews.get(redoViews.size() - 1);
            if (redoView instanceof BrushDrawingView) {
                return brushDrawingView != null && brushDrawingView.redo();
            } else {
                redoViews.remove(redoViews.size() - 1);
                parentView.addView(redoView);
                addedViews.add(redoView);
            }
        }
        return redoViews.size() != 0;
    }

    private void clearBrushAllViews() {
        if (brushDrawingView != null) {
            brushDrawingView.clearAll();
        }
    }

    // 重新添加已添加的视图
    public void onBackForDraw() {
        try {
            for (int index = 0; index < addedViews.size(); index++) {
                parentView.removeView(addedViews.get(index));
                parentView.addView(addedViews.get(index));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除所有添加的视图和画笔
     */
    public void clearAllViews() {
        for (int i = 0; i < addedViews.size(); i++) {
            parentView.removeView(addedViews.get(i));
        }
        if (addedViews.contains(brushDrawingView)) {
            parentView.addView(brushDrawingView);
        }
        if (parentView != null && parentView.isDrawingCacheEnabled()) {
            parentView.setDrawingCacheEnabled(false);
        }
        addedViews.clear();
        redoViews.clear();
        clearBrushAllViews();
    }

    //end 画笔添加


    class ChangeScale11 implements Runnable {
        /**
         * Lets setPuzzle post changeScale11 so it runs after the square reset; the four runnables
         * below do the same for the other ratios.
         */
        @Override
        public void run() {
            changeScale11();
        }
    }

    class ChangeScale45 implements Runnable {
        @Override
        public void run() {
            changeScale45();
        }
    }

    class ChangeScale54 implements Runnable {
        @Override
        public void run() {
            changeScale54();
        }
    }

    class ChangeScale34 implements Runnable {
        @Override
        public void run() {
            changeScale34();
        }
    }

    class ChangeScale43 implements Runnable {
        @Override
        public void run() {
            changeScale43();
        }
    }

    /**
     * The spacing and the stored padding are read when the runnable runs, not when it is posted.
     */
    class ImagePadding implements Runnable {
        @Override
        public void run() {
            // Feeds the collage's own spacing back through setAllpadding; setPuzzle delays this by
            // 200 ms, so the ratio changes posted before it have already run.
            setAllpadding(collageView.getPaddingLayout());
        }
    }

    /**
     * Result handler for setBlurBackground(int): it center-crops to 400 x 400, recycles the
     * source, blurs with radius 18, adds a light white wash, shows the result and ends loading.
     */
    class ImageCropBitmapListener implements OnCropBitmapListener {
        @Override
        public void onBitmapCropFinish(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                //取消之前的背景
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    bgBitmap.recycle();
                    bgBitmap = null;
                }
                Bitmap cropped = UnitCropBitmap.cropCenterScaleBitmap(bitmap, 400, 400);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                try {
                    bgBitmap = FastBlurFilter.blur(cropped, 18, true);
                } catch (Exception e) {
                    bgBitmap = null;
                    e.printStackTrace();
                }
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    //过度颜色
                    Canvas c = new Canvas(bgBitmap);
                    c.drawColor(Color.argb(51, 255, 255, 255));
                }
                bgImageView.setImageBitmap(bgBitmap);

                //停止动画
                collageLoadingListener.endLoading();
            }
        }
    }


    /**
     * startLoading fires when a blur or image load begins; endLoading fires when a blurred
     * background is set or the last slot finishes.
     */
    public interface CollageLoadingListener {
        public void startLoading();

        public void endLoading();
    }
}
