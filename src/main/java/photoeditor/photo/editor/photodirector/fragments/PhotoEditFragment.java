/*
 * Runs a single-photo editor: an image file named in the fragment's arguments is decoded off the
 * main thread into mainBitmap and shown in mainImage, and a bottom list opens one tool at a time.
 * Each public tool method sets mode, shows its own layers and option rows over the work space, and
 * usually hides mainImage. ApplyBarListener ends the tool. Apply builds a bitmap from the tool's
 * layers and hands it to changeMainBitmap or changeMain, which pass the old and new bitmaps to
 * RedoUndoControl and count the edit, and hideAllBar resets the shared views. Saving needs at
 * least one counted edit.
 */
package photoeditor.photo.editor.photodirector.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.ISelectionListener;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.Enum.BottomEnum;
import photoeditor.photo.editor.photodirector.Enum.BrushEnum;
import photoeditor.photo.editor.photodirector.Enum.CollageOptionEnum;
import photoeditor.photo.editor.photodirector.activities.BaseActivity;
import photoeditor.photo.editor.photodirector.activities.CollageActivity;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.BottomMode;
import photoeditor.photo.editor.photodirector.adapter.LooksAdapter;
import photoeditor.photo.editor.photodirector.adapter.MirrorAdapter;
import photoeditor.photo.editor.photodirector.adapter.OverlayAdapter;
import photoeditor.photo.editor.photodirector.brush.ColorPickerModel;
import photoeditor.photo.editor.photodirector.collage.CollageAdapter;
import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.adapter.CollageaListData;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.DefaultBuilderView;
import photoeditor.photo.editor.photodirector.collage.create.ViewFactory;
import photoeditor.photo.editor.photodirector.collage.dialog.FullScreenDialogFragment;
import photoeditor.photo.editor.photodirector.collage.dialog.SaveImageDialog;
import photoeditor.photo.editor.photodirector.collage.gallery.SelectedItem;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.OnBitmapCropListener;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilter;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilterRes;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.res.PExtraRes;
import photoeditor.photo.editor.photodirector.collage.utils.AssetsData;
import photoeditor.photo.editor.photodirector.collage.utils.AsyncBitmapCropExecute;
import photoeditor.photo.editor.photodirector.collage.view.OperationCollageView;
import photoeditor.photo.editor.photodirector.collage.widget.FilterAdjustView;
import photoeditor.photo.editor.photodirector.collage.widget.FilterView;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGAdapter;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGImageAdapterMode;
import photoeditor.photo.editor.photodirector.crop.CropIwaView;
import photoeditor.photo.editor.photodirector.crop.image.CropIwaResultReceiver;
import photoeditor.photo.editor.photodirector.data.BrushColor;
import photoeditor.photo.editor.photodirector.data.GalleryData;
import photoeditor.photo.editor.photodirector.data.TextFonts;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterFactory;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilterGroup;
import photoeditor.photo.editor.photodirector.filter.listener.OnPostFilteredListener;
import photoeditor.photo.editor.photodirector.fragments.photoEditorFragment.AdjustmentView;
import photoeditor.photo.editor.photodirector.fragments.photoEditorFragment.CropFragment;
import photoeditor.photo.editor.photodirector.fragments.photoEditorFragment.StickerEditFragment;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.libs.GraphImageView;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.stickers.DrawableSticker;
import photoeditor.photo.editor.photodirector.stickers.StickerView;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;
import photoeditor.photo.editor.photodirector.stickers.data.StickerRes;
import photoeditor.photo.editor.photodirector.stickers.view.StickerComponent;
import photoeditor.photo.editor.photodirector.text.FontPickerModel;
import photoeditor.photo.editor.photodirector.text.TextListData;
import photoeditor.photo.editor.photodirector.text.helper.TextAdapter;
import photoeditor.photo.editor.photodirector.utils.BitmapUtils;
import photoeditor.photo.editor.photodirector.utils.Constants;
import photoeditor.photo.editor.photodirector.utils.HRecycler;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;
import photoeditor.photo.editor.photodirector.utils.Utility;
import photoeditor.photo.editor.photodirector.view.BrushDrawingView;
import photoeditor.photo.editor.photodirector.view.FreeHandCropView;
import photoeditor.photo.editor.photodirector.view.PeekThroughImageView;
import photoeditor.photo.editor.photodirector.view.SquareRelativeLayout;
import photoeditor.photo.editor.photodirector.view.zoomInZoomOut.ZoomageView;
import photoeditor.photo.editor.photodirector.widget.RedoUndoControl;
import photoeditor.photo.editor.photodirector.widget.adapter.BlurOptAdapter;
import photoeditor.photo.editor.photodirector.widget.adapter.BrushOptAdapter;
import photoeditor.photo.editor.photodirector.widget.adapter.FreeHandAdapter;
import photoeditor.photo.editor.photodirector.widget.tooltip.SimpleTooltip;

public class PhotoEditFragment extends Fragment implements CropIwaResultReceiver.Listener, FullScreenDialogFragment.OnConfirmListener,
        FullScreenDialogFragment.OnDiscardListener, FreeHandCropView.ImageCropListener, OperationCollageView.TouchView {
    /**
     * Incremented by increaseOpTimes for each edit committed with needSave true. saveEditedImage
     * refuses to save while it is zero or less, so a freshly loaded photo cannot be saved
     * unchanged.
     */
    public int numberOfOperations = 0;
    /**
     * Set by markSaved after a successful save and cleared by the next counted edit, so it tells
     * whether the current image matches the last save.
     */
    public boolean isBeenSaved = false;
    /**
     * Shows the committed image whenever no tool is open. Most tools hide it and size their own
     * layer with Utility.setLayout(mainImage), so its laid-out size decides where those layers
     * sit.
     */
    public PhotoView mainImage;
    public CropIwaView cropView;
    /**
     * Previews GL filters for the looks tool and is shown for the adjustment tool. changeMain
     * resizes it to the shown photo whenever the committed image changes through that method.
     */
    public ImageGLSurfaceView glSurfaceView;
    /**
     * Intensity slider shared by the looks and adjustment tools. Its listener in initView picks
     * the target from mode.
     */
    public SeekBar seekBar;
    public StickerView stickerView;
    public LinearLayout seekLayout;
    /**
     * Sticker list handed over by the sticker picker on a pick. Cancel in freehand and square
     * modes empties it.
     */
    public List<StickerRes> resource;
    /**
     * Tool codes: 0 filter, 1 crop, 2 brush, 3 sticker, 4 flip/mirror/rotate, 5 text, 6 adjust, 7
     * looks, 8 freehand, 9 blur, 10 square, 11 overlay, 12 mirror collage; -1 while the sticker
     * picker is open before a pick. A new tool needs a case under both Cancel and Apply in
     * ApplyBarListener, or those buttons only reset the bars.
     */
    public int mode;
    /**
     * Held down to lay the committed bitmap over the current preview. It is hidden again after
     * each Apply or Cancel.
     */
    private ImageView compare;
    public LinearLayout adjust_layout;
    public LinearLayout textView;
    public SeekBar textOpacity;
    SimpleTooltip simpleTooltip;
    /**
     * Shown while a load or save runs and dismissed in doFinally, which runs on success, on error
     * and on disposal alike.
     */
    private Dialog loadingDialog;
    /**
     * Taken from getContext in onCreateView. getMainActivity casts it, so the host must be a
     * MainActivity, and nothing that calls getMainActivity works before onCreateView.
     */
    private Context context;
    /**
     * The committed image. Tools read it through getMainBit, and only changeMain and
     * changeMainBitmap replace it; previews live in other views or in filteredPreview and bmptmp
     * until Apply.
     */
    private Bitmap mainBitmap;
    /**
     * Holds at most the one running load or save, because both paths clear it before adding.
     * onPause clears it and onDestroyView disposes it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private View rootView;
    /**
     * Work-space size in pixels, worked out in onCreateView. sHeight also fixes the height of the
     * work_space view.
     */
    private int sWidth, sHeight;
    //Bottom FrameLayout
    private FrameLayout bottomGallery, workSpce, stickerMenu;
    /**
     * Layer for the circular blur. Apply in blur mode takes its snapshot only while it is visible.
     */
    private PeekThroughImageView peekThroughImageView;
    private HRecycler bottomNavigationView, bgOptionlistView, colorListView, listView, adjustRecycler,
            textOptionView, overlayType;
    private RelativeLayout touch_undo_redo;
    /**
     * Sliders for pencil or eraser size, square background blur, pencil opacity, brush-blur size
     * and radius, and overlay opacity. Each listener is set in initView.
     */
    private SeekBar brush, blurBar, brushOpacity, brushTouch, blurTouch, overlayOpacity;
    private TextSticker sticker;
    private LinearLayout overlay_id;
    //option layout
    private LinearLayout brushView;
    /**
     * Adapter of whichever option list the current tool put in bgOptionlistView. clickColorBGMode
     * reselects its first item after a brush colour is picked.
     */
    private FastAdapter brushAdapter;
    /**
     * Switches between the eraser and non-eraser buttons; each button shows the other when tapped.
     */
    private ViewFlipper eraserFliper;
    //brush
    private GraphImageView brush_image;
    /**
     * brush_image holds a plain or blurred copy of the photo under this drawing view. Apply in
     * brush, blur and overlay modes merges that bitmap with this view's snapshot.
     */
    private BrushDrawingView brushDrawingView;
    /**
     * Last of PENCIL or ERASER chosen in the brush list. SIZE and COLOR picks leave it unchanged,
     * and the size slider acts on it. It stays null until the first such pick, and while null the
     * slider changes nothing.
     */
    private BrushEnum currentMode;
    private LinearLayout blurId, blur_brush_Id, viewOpacity;
    //touch or undo redo
    private ImageView ivUndo, ivRedo, noneraser, eraser;
    /**
     * Target size for decoding the photo in loadImage, set in initView.
     */
    private int imageWidth, imageHeight;
    /**
     * Filter chosen last in the filter bar; adjustAllFilter rebuilds this filter type with a new
     * mix.
     */
    private GPUFilterRes gpuFilterRes;
    private FilterView filterView;
    private FilterAdjustView filterAdjustView;
    /**
     * Latest value of the filter strength slider, applied only when the user lets go of it.
     */
    private int filterProgress;
    //for Adjustment view
    private AdjustmentView adjustmentView;
    //for sticker View
    private StickerComponent stickerComponent;
    private StickerEditFragment stickerEditFragment;
    private StickerView squareStickerView;
    private SquareRelativeLayout squareBAckground;
    private ZoomageView zoomImage;
    private CropFragment cropFragment;
    private View freeHandView;
    private ViewFlipper bannerFlipper;
    private GraphImageView main_compare_image;
    private OperationCollageView operationCollageView;
    /**
     * Result of the last finished filter preview. It is reset to null when the filter tool opens
     * and committed by Apply in filter mode.
     */
    private Bitmap filteredPreview;
    private int MODE;
    private RedoUndoControl redoUndoController;
    private LinearLayout panel;
    private boolean isImageResized;
    /**
     * Working result of the rotate tool. editMode resets it so each session starts from
     * mainBitmap, every flip, mirror or rotate step builds on it, and Apply commits it.
     */
    private Bitmap bmptmp;
    /**
     * Posts delayed UI steps such as the panel animations, and hands results from other threads to
     * the thread this handler was created on.
     */
    private Handler handler = new Handler();
    /**
     * Passed to adjustAllFilter; a preview is built only while it is false.
     */
    private boolean allFlag;
    public PhotoEditFragment() {
    }

    /**
     * Adds the filter strength panel to bottomGallery once; later calls do nothing while it
     * exists. It is added invisible and revealed 10 ms later with a 300 ms slide up from its own
     * height, so getHeight is read after the panel has had a layout pass.
     */
    private void addAdjustLayout() {
        if (filterAdjustView == null) {
            filterAdjustView = new FilterAdjustView(context);
            filterAdjustView.setVisibility(View.INVISIBLE);
            bottomGallery.addView(filterAdjustView);
            handler.postDelayed(() -> {
                filterAdjustView.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                        filterAdjustView.getHeight(), 0);
                translateAnimation.setDuration(300L);
                filterAdjustView.startAnimation(translateAnimation);
            }, 10L);
            // The filter is rebuilt only when the thumb is released, not on every progress step,
            // because each rebuild filters a whole bitmap.
            filterAdjustView.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    filterProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    adjustAllFilter(filterProgress, allFlag);
                }
            });
        }
    }

    /**
     * Uses the stored slider value as the mix and 0 as the second argument, with the filter type
     * last chosen in the filter bar.
     */
    private void adjustAllFilter(int filterProgress, boolean allFlag) {
        adjustAllFilter(filterProgress, 0, allFlag, gpuFilterRes.getFilterType());
    }

    /**
     * Builds a fresh group from GPUFilterFactory for the given type and gives every sub-filter a
     * mix passed through GalleryData.range with bounds 0 and 1. When allFlag is false, a copy of
     * the committed bitmap is filtered in the background and the result is shown. The cast
     * requires the factory to return a GPUImageFilterGroup for this type.
     */
    private void adjustAllFilter(int mix, int filterProgress, boolean allFlag, final GPUFilterType type) {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        GPUImageFilterGroup new_filter = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(
                getContext(), type);
        final List<GPUImageFilter> gpuImageFilters = new_filter.getFilters();
        for (GPUImageFilter subFilter : gpuImageFilters) {
            subFilter.setMix(GalleryData.range(mix, 0.0f, 1.0f));
            filterGroup.addFilter(subFilter);
        }
        if (!allFlag) {
            // The third argument is the photo's shorter side, e.g. 800 for a 1200×800 image.
            AsyncBitmapCropExecute.asyncBitCrop(getContext(), getMainBit(), Math.min(getMainBit().getWidth(), getMainBit().getHeight()), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    GPUFilter.asyncFilterForFilter(bitmap, filterGroup, new FilterListener());
                }

                class FilterListener implements OnPostFilteredListener {
                    @Override
                    public void postFiltered(Bitmap newBitmap) {
                        // Kept so that Apply in filter mode commits this strength-adjusted
                        // preview.
                        filteredPreview = newBitmap;
                        mainImage.setImageBitmap(null);
                        mainImage.setImageBitmap(newBitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the activity's action bar again, undoing the hide in onCreateView.
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().show();
        }
    }

    /**
     * Hides the action bar, sizes the work space, builds the views and starts loading the photo.
     * The root view is returned before the load finishes.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        getMainActivity().getSupportActionBar().hide();
        rootView = inflater.inflate(R.layout.fragment_image_edit, container, false);
        // appBar is 90 dp on screens wider than 500 dp, else 50 dp. sHeight is the screen height
        // minus 153 dp on small screens or 190 dp otherwise, minus appBar. At 3 px per dp, a 2340
        // px tall phone that is not small gives 2340 − 570 − 150 = 1620 px.
        int appBar = 0;
        if (MobResolutionInfoUtil.screenWidthDp(context) > 500) {
            appBar = MobResolutionInfoUtil.dp2px(context, 90);
        } else {
            appBar = MobResolutionInfoUtil.dp2px(AppConfig.getInstance(), 50);
        }
        sWidth = MobResolutionInfoUtil.screenWidth(context);
        if (Utility.isMinScreen()) {
            sHeight = MobResolutionInfoUtil.screenHeight(AppConfig.getInstance()) - MobResolutionInfoUtil.dp2px(AppConfig.getInstance(), 153) - appBar;
        } else {
            sHeight = MobResolutionInfoUtil.screenHeight(AppConfig.getInstance()) - MobResolutionInfoUtil.dp2px(AppConfig.getInstance(), 190) - appBar;
        }
        // Hands the work-space size to the collage code as its largest display size.
        CollageUtilConfig.InitMaxShowSize(sWidth, sHeight);
        // The work space keeps this height while the tools' rows come and go below it, so a layer
        // fitted to the photo as shown stays over it.
        rootView.findViewById(R.id.work_space).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sHeight));
        // initView must run first: getData's load shows loadingDialog, decodes to imageWidth ×
        // imageHeight and ends in changeMain, which uses mainImage and glSurfaceView, all set in
        // initView.
        initView();
        getData();
        // The root view must hold focus to receive the back key. Only ACTION_UP is handled, so one
        // press calls onBack once, and returning true consumes the key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                getMainActivity().onBack();
                return true;
            }
            return false;
        });
        return rootView;
    }


    /**
     * Looks up every view from fragment_image_edit and attaches the listeners. The fields it fills
     * are used by every tool method, so none of them may run before onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mainImage = rootView.findViewById(R.id.main_image);
        bottomGallery = rootView.findViewById(R.id.bottom_gallery);
        brush_image = rootView.findViewById(R.id.brush_image);
        peekThroughImageView = rootView.findViewById(R.id.blur_view);
        brushDrawingView = rootView.findViewById(R.id.brush_view);
        cropView = rootView.findViewById(R.id.crop_view);
        stickerView = rootView.findViewById(R.id.sticker_view);
        seekBar = rootView.findViewById(R.id.seekBar);
        stickerMenu = rootView.findViewById(R.id.sticker_menu);
        bgOptionlistView = rootView.findViewById(R.id.gb_option);
        colorListView = rootView.findViewById(R.id.color_items);
        textOptionView = rootView.findViewById(R.id.text_option);
        adjust_layout = rootView.findViewById(R.id.adjust_layout);
        touch_undo_redo = rootView.findViewById(R.id.undo_redo_touch);
        workSpce = rootView.findViewById(R.id.work_space);
        listView = rootView.findViewById(R.id.edit_mode);
        adjustRecycler = rootView.findViewById(R.id.adjust_mode);
        panel = rootView.findViewById(R.id.redo_undo_panel);
        main_compare_image = rootView.findViewById(R.id.main_compare_image);
        glSurfaceView = rootView.findViewById(R.id.gl_surface);
        // One loading dialog is built here and reused for both loading and saving.
        loadingDialog = BaseActivity.getLoadingDialog(getContext(),
                R.string.loading, false);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Half the display in pixels, e.g. a 1080×2340 display gives 540×1170 as the decode
        // target.
        imageWidth = displayMetrics.widthPixels / 2;
        imageHeight = displayMetrics.heightPixels / 2;
        ImageView back = rootView.findViewById(R.id.back_btn);
        back.setImageDrawable(Icon.getIconWithColor(CommunityMaterial.Icon.cmd_arrow_left, R.color.grey600));
        back.setOnClickListener(v -> getMainActivity().onBack());
        ImageView save = rootView.findViewById(R.id.save);
        save.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_floppy, getResources().getColor(R.color.grey600), 35));
        save.setOnClickListener(new SaveBtnClick());
        bannerFlipper = rootView.findViewById(R.id.navigation_flipper);
        // No auto-flip interval and no animations, so showNext and showPrevious switch between the
        // tool list and the Apply/Cancel bar at once.
        bannerFlipper.setFlipInterval(0);
        bannerFlipper.setInAnimation(null);
        bannerFlipper.setOutAnimation(null);
        bottomNavigationView = rootView.findViewById(R.id.navigation);
        clickBottomView();
        BottomNavigationView apply_navigation = rootView.findViewById(R.id.apply_navigation);
        Menu menu = apply_navigation.getMenu();
        menu.findItem(R.id.cancel)
                .setIcon(Icon.getNormalIcon(CommunityMaterial.Icon.cmd_cancel));
        menu.findItem(R.id.apply)
                .setIcon(Icon.getNormalIcon(CommunityMaterial.Icon.cmd_check));
        apply_navigation.setOnNavigationItemSelectedListener(new ApplyBarListener());
        // Built with panel, the undo/redo row for committed edits. Its mEditCache decides whether
        // panel is shown after a tool closes and whether the compare overlay appears.
        redoUndoController = new RedoUndoControl(this, panel);
        brushView = rootView.findViewById(R.id.brush_id);
        textView = rootView.findViewById(R.id.text_id);
        viewOpacity = rootView.findViewById(R.id.view_opacity);
        brushOpacity = rootView.findViewById(R.id.brush_opacity);
        // Pencil opacity goes straight to the drawing view on every step.
        brushOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                brushDrawingView.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brush = rootView.findViewById(R.id.brush_size);
        // Resizes the pencil or the eraser according to currentMode; with neither chosen yet, the
        // value is ignored.
        brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (currentMode == BrushEnum.PENCIL) {
                    brushDrawingView.setBrushSize(progress);
                } else if (currentMode == BrushEnum.ERASER) {
                    brushDrawingView.setBrushEraserSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textOpacity = rootView.findViewById(R.id.text_opacity);
        // Applies only when the selected sticker is a text sticker. Values of 10 or less are
        // ignored, so the lowest alpha the slider sets is 11.
        textOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    if (stickerView != null && i > 10) {
                        ((TextSticker) stickerView.getCurrentSticker()).setAlpha(i);
                        stickerView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekLayout = rootView.findViewById(R.id.seek_layout);
        // In look mode the GL filter gets i/100, e.g. 75 → 0.75. Otherwise the adjustment's active
        // config gets i divided by the slider maximum, e.g. 50 of 200 → 0.25.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mode == Constants.MODE_LOOK)
                    glSurfaceView.setFilterIntensity(i / 100.0f);
                else if (adjustmentView != null) {
                    float intensity = (float) i / (float) seekBar.getMax();
                    adjustmentView.mActiveConfig.setIntensity(intensity, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        compare = rootView.findViewById(R.id.compare_btn);
        compare.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon.cmd_compare));
        // While pressed, the committed bitmap lies over the preview for comparison. It becomes
        // visible only once an edit is cached and never during crop. Returning true keeps the
        // gesture, so ACTION_UP arrives and hides it.
        compare.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (redoUndoController.mEditCache != null && mode != Constants.MODE_CROP) {
                        main_compare_image.setVisibility(View.VISIBLE);
                    }
                    main_compare_image.setImageBitmap(getMainBit());
                    break;
                case MotionEvent.ACTION_UP:
                    main_compare_image.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            return true;
        });
        squareBAckground = rootView.findViewById(R.id.squareBackground);
        zoomImage = rootView.findViewById(R.id.zoom);
        blur_brush_Id = rootView.findViewById(R.id.blur_brush_id);
        blurTouch = rootView.findViewById(R.id.blur_touch);
        brushTouch = rootView.findViewById(R.id.brush_touch);
        // Starting values: blur radius 20 and brush-blur size 25.
        blurTouch.setProgress(20);
        brushTouch.setProgress(25);
        // On release, a radius from 1 to 25 rebuilds the blurred copy under the brush and sets the
        // circular blur's radius. 0 or anything above 25 leaves both as they were.
        blurTouch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > 0 && seekBar.getProgress() <= 25) {
                    brush_image.setImageDrawable(BitmapUtils.blur(getContext(), getMainBit(), seekBar.getProgress()));
                    peekThroughImageView.blurRadius(seekBar.getProgress());
                    peekThroughImageView.invalidate();
                }
            }
        });
        // Only values above 25 change the brush-blur size, so the starting value of 25 changes
        // nothing until the thumb moves higher.
        brushTouch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i > 25)
                    brushDrawingView.setBrushBlurSize(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blurId = rootView.findViewById(R.id.blur_id);
        blurBar = rootView.findViewById(R.id.blur);
        blurBar.setProgress(20);
        // On release, a positive value reblurs the square background from the committed bitmap; 0
        // keeps the old background.
        blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > 0) {
                    squareBAckground.setBackground(BitmapUtils.blur(getContext(), getMainBit(), seekBar.getProgress()));
                }
            }
        });
        operationCollageView = rootView.findViewById(R.id.operationMirror);
        // A frame selected in the mirror collage opens the flip/mirror/rotate list for it. A frame
        // with no source image has its selection cancelled instead.
        operationCollageView.setSelectedEditListener(isSelect -> {
            if (isSelect) {
                if (operationCollageView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() == null) {
                    operationCollageView.cancelSelectLayout();
                } else {
                    editMirrorMode();
                }
            }
        });
        operationCollageView.setTouchView(this);
        ivUndo = rootView.findViewById(R.id.iv_undo);
        ivUndo.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon2.cmd_undo));
        ivRedo = rootView.findViewById(R.id.iv_redo);
        ivRedo.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon2.cmd_redo));
        // Undo and redo act only on the drawing view's strokes, not on committed edits.
        ivUndo.setOnClickListener(v -> undo());
        ivRedo.setOnClickListener(v -> redo());
        overlay_id = rootView.findViewById(R.id.overlay_id);
        overlayOpacity = rootView.findViewById(R.id.overlay_opacity);
        overlayType = rootView.findViewById(R.id.overlay_type);
        overlayOpacity.setProgress(50);
        // The opacity passed on is twice the progress, e.g. 50 → 100.
        overlayOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                brushDrawingView.setOverlayOpacity(i * 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        eraserFliper = rootView.findViewById(R.id.eraser_flipper);
        eraser = rootView.findViewById(R.id.eraser);
        eraser.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon.cmd_eraser));
        noneraser = rootView.findViewById(R.id.noneraser);
        noneraser.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon.cmd_eraser_variant));
        // The eraser button turns the drawing view's E mode off and shows the undo/redo row; the
        // other button turns it on and hides that row. Each then flips to the other button.
        eraser.setOnClickListener(v -> {
            brushDrawingView.setBrushDrawingEMode(false);
            brushDrawingView.removePointer(false);
            touch_undo_redo.setVisibility(View.VISIBLE);
            eraserFliper.showNext();
        });
        noneraser.setOnClickListener(v -> {
            brushDrawingView.setBrushDrawingEMode(true);
            touch_undo_redo.setVisibility(View.GONE);
            brushDrawingView.removePointer(true);
            eraserFliper.showNext();
        });
    }

    /**
     * Undoes the last stroke in brushDrawingView only.
     */
    private void undo() {
        brushDrawingView.undo();
    }

    private void redo() {
        brushDrawingView.redo();
    }

    private void getData() {
        // The fragment must be created with arguments holding "URL". It is decoded as a file path
        // here.
        loadImageFromFile(getArguments().getString("URL"));
    }

    /**
     * Any earlier load or save is cancelled first. The decode runs on an io thread behind the
     * loading dialog, and the result reaches changeMain on the main thread with needSave false, so
     * the loaded photo is neither an undo step nor a counted edit. A failed decode only shows
     * load_error.
     */
    private void loadImageFromFile(final String imagePath) {
        compositeDisposable.clear();
        Disposable disposable = loadImage(imagePath).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable1 -> loadingDialog.show())
                .doFinally(() -> loadingDialog.dismiss()).subscribe(bitmap -> changeMain(bitmap, false),
                        throwable -> Utility.showToast(R.string.load_error));
        compositeDisposable.add(disposable);
    }

    private void clickBottomView() {
        // Fills the tool list from GalleryData.createBottomOptionList and preselects the first
        // entry. The clicked item's mode is passed to MainActivity.setOnClickbottomMode.
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        bottomNavigationView.setAdapter(fastAdapter);
        itemAdapter.add(GalleryData.createBottomOptionList());
        fastAdapter.withSelectable(true);
        fastAdapter.select(0);
        fastAdapter.withOnClickListener((OnClickListener<BottomMode>) (view, adapter, item, position) -> {
            // Crop has no compare button; every other tool shows it.
            if (item.mode != BottomEnum.CROP) {
                compare.setVisibility(View.VISIBLE);
            }
            if (item.mode == BottomEnum.FREEHAND) {
                // While MainActivity.isFirstTime() is true, tapping freehand only shows a tip
                // anchored to the item. The mode is passed on and the bar flips only when it
                // returns false.
                if (getMainActivity().isFirstTime()) {
                    simpleTooltip = new SimpleTooltip.Builder(context)
                            .anchorView(view)
                            .text(R.string.freeHandTip)
                            .gravity(Gravity.TOP)
                            .animated(true)
                            .transparentOverlay(false)
                            .overlayWindowBackgroundColor(Color.BLACK)
                            .build();
                    simpleTooltip.show();
                } else {
                    getMainActivity().setOnClickbottomMode(item.mode);
                    // Flips from the tool list to the Apply/Cancel bar. ApplyBarListener flips
                    // back.
                    bannerFlipper.showNext();
                    panel.setVisibility(View.GONE);
                }
            } else {
                getMainActivity().setOnClickbottomMode(item.mode);
                bannerFlipper.showNext();
                panel.setVisibility(View.GONE);
            }
            return true;
        });

    }

    /**
     * Shows the blur options and selects the first at once, which runs the selection listener so a
     * blur choice is active immediately. Deselecting an item hides the size row.
     */
    public void editBlur() {
        mode = Constants.MODE_BLUR;
        glSurfaceView.setVisibility(View.GONE);
        ItemAdapter itemAdapter = new ItemAdapter();
        brushAdapter = FastAdapter.with(itemAdapter);
        bgOptionlistView.setVisibility(View.VISIBLE);
        bgOptionlistView.setAdapter(brushAdapter);
        itemAdapter.add(GalleryData.getBlurItem());
        brushAdapter.withSelectable(true);
        brushAdapter.withSelectionListener(new ISelectionListener<BlurOptAdapter>() {
            @Override
            public void onSelectionChanged(BlurOptAdapter item, boolean b) {
                if (!b) {
                    blur_brush_Id.setVisibility(View.GONE);
                    return;
                }
                switch (item.mode) {
                    // Brush blur: a copy blurred with blurBar's radius sits under a drawing view
                    // that covers the photo and is given the committed image, and the undo row is
                    // shown.
                    case BRUSH:
                        peekThroughImageView.setVisibility(View.GONE);
                        touch_undo_redo.setVisibility(View.VISIBLE);
                        brush_image.setVisibility(View.VISIBLE);
                        brush_image.setImageDrawable(BitmapUtils.blur(getContext(), getMainBit(), blurBar.getProgress()));
                        brushDrawingView.setVisibility(View.VISIBLE);
                        brushDrawingView.setLayoutParams(Utility.setLayout(mainImage));
                        brushDrawingView.setImage(getMainBit());
                        brushDrawingView.invalidate();
                        break;
                    // Circular blur: the peek view covers the photo, takes the committed image as
                    // both picture and circle source, and uses blurBar's radius.
                    case CIRCULAR:
                        touch_undo_redo.setVisibility(View.GONE);
                        peekThroughImageView.setVisibility(View.VISIBLE);
                        peekThroughImageView.setLayoutParams(Utility.setLayout(mainImage));
                        peekThroughImageView.setImageBitmap(getMainBit());
                        peekThroughImageView.setCircle(getMainBit());
                        peekThroughImageView.blurRadius(blurBar.getProgress());
                        break;
                    case SIZE:
                        blur_brush_Id.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        brushAdapter.select(0);
    }

    /**
     * Opens the brush tool: the committed image goes into brush_image under the drawing view,
     * which is sized to the photo, and select(0, true) runs the click listener for the first
     * option at once.
     */
    public void clickBrushView() {
        mode = Constants.MODE_BRUSH;
        brush_image.setVisibility(View.VISIBLE);
        brush_image.setImageBitmap(getMainBit());
        bgOptionlistView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        brushAdapter = FastAdapter.with(itemAdapter);
        bgOptionlistView.setAdapter(brushAdapter);
        itemAdapter.add(GalleryData.getBrushItem());
        brushAdapter.withSelectable(true);
        // When the tapped option is selected, it goes through brushClick. Otherwise a SIZE tap
        // opens the size row loaded with the current pencil size and opacity, or with the eraser
        // size and no opacity row, and any other tap hides the row. A COLOR tap hides the row
        // first in every case.
        brushAdapter.withOnClickListener((OnClickListener<BrushOptAdapter>) (view, adapter, item, position) -> {
            if (item.mode != BrushEnum.SIZE && item.mode != BrushEnum.COLOR)
                currentMode = item.mode;
            if (item.mode == BrushEnum.COLOR)
                brushView.setVisibility(View.GONE);
            if (item.isSelected()) {
                brushClick(item.mode);
            } else {
                if (item.mode == BrushEnum.SIZE) {
                    if (currentMode == BrushEnum.PENCIL) {
                        brushView.setVisibility(View.VISIBLE);
                        viewOpacity.setVisibility(View.VISIBLE);
                        brush.setProgress((int) brushDrawingView.getBrushSize());
                        brushOpacity.setProgress(brushDrawingView.getOpacity());
                    } else if (currentMode == BrushEnum.ERASER) {
                        brushView.setVisibility(View.VISIBLE);
                        viewOpacity.setVisibility(View.GONE);
                        brush.setProgress((int) brushDrawingView.getEraserSize());
                    }
                } else {
                    brushView.setVisibility(View.GONE);
                }
            }
            return true;
        });
        brushAdapter.select(0, true);
        brushDrawingView.setVisibility(View.VISIBLE);
        brushDrawingView.setLayoutParams(Utility.setLayout(mainImage));
        touch_undo_redo.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
    }

    /**
     * A mutable ARGB_8888 copy goes to the freehand view, so cutting never touches mainBitmap. The
     * view is added to containers at the photo's shown size, with this fragment as its crop
     * listener.
     */
    public void editFreeHand() {
        mode = Constants.MODE_FREEHAND;
        freeHandView = new FreeHandCropView(context, mainBitmap.copy(Bitmap.Config.ARGB_8888, true), this);
        LinearLayout containers = rootView.findViewById(R.id.containers);
        containers.addView(freeHandView, Utility.setLayout(mainImage));
        mainImage.setVisibility(View.GONE);
    }

    /**
     * The GL view previews the committed image while the look list is shown. A compressed copy is
     * made once and passed, with the chosen item's layout type, to MainActivity.setBGModeClick
     * whenever an item becomes selected, starting with the first.
     */
    public void editLooks() {
        mode = Constants.MODE_LOOK;
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        bgOptionlistView.setVisibility(View.VISIBLE);
        glSurfaceView.setVisibility(View.VISIBLE);
        glSurfaceView.setImageBitmap(getMainBit());
        bgOptionlistView.setAdapter(fastAdapter);
        itemAdapter.add(AssetsData.getAllFilters());
        fastAdapter.withSelectable(true);
        final Bitmap bitmap = BitmapUtils.compress(getMainBit());
        fastAdapter.withSelectionListener(new ISelectionListener<OverlayAdapter>() {
            @Override
            public void onSelectionChanged(OverlayAdapter item, boolean b) {
                if (item.isSelected()) {
                    getMainActivity().setBGModeClick(item.getLayouttype(), bitmap);
                }
            }
        });
        fastAdapter.select(0);
        mainImage.setVisibility(View.GONE);
    }

    /**
     * bottomGallery is emptied and filled by a new AdjustmentView child fragment; Apply and Cancel
     * call its applyAdjustedImage and backToMain.
     */
    public void editImage() {
        glSurfaceView.setVisibility(View.VISIBLE);
        mode = Constants.MODE_ADJUST;
        colorListView.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);
        bottomGallery.setVisibility(View.VISIBLE);
        bottomGallery.removeAllViews();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        adjustmentView = new AdjustmentView();
        transaction.replace(R.id.bottom_gallery, adjustmentView).commit();
        adjust_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Text mode shares the sticker view and StickerEditFragment with the sticker tool. ADD puts a
     * blue, centred sticker with the click_edit string on the view, and EDIT opens the edit dialog
     * for the sticker view. FONT and COLOR hide the opacity row and open a list in colorListView,
     * and OPACITY shows that row.
     */
    public void editText() {
        mode = Constants.MODE_TEXT;
        if (textOptionView != null)
            textOptionView.setVisibility(View.VISIBLE);
        setTextStickerView();
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        textOptionView.setAdapter(fastAdapter);
        itemAdapter.add(TextListData.createOptionList());
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<TextAdapter>) (view, adapter, item, position) -> {
            switch (item.mode) {
                case ADD:
                    final TextSticker sticker = new TextSticker(getContext());
                    sticker.setText(getResources().getString(R.string.click_edit));
                    sticker.setTextColor(Color.BLUE);
                    sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    sticker.resizeText();
                    stickerView.addSticker(sticker);
                    break;
                case EDIT:
                    Utility.alertDialog(getMainActivity(), stickerView);
                    break;
                case FONT:
                    textView.setVisibility(View.GONE);
                    clickFontBGMode();
                    break;
                case COLOR:
                    textView.setVisibility(View.GONE);
                    clickColorBGMode(mode);
                    break;
                case OPACITY:
                    clickTextBGMode();
                    break;
            }
            return true;
        });
    }

    private void clickTextBGMode() {
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Flip/mirror/rotate for the whole photo. Clearing bmptmp makes each session start again from
     * mainBitmap.
     */
    public void editMode() {
        glSurfaceView.setVisibility(View.GONE);
        mode = Constants.MODE_ROTATE;
        bmptmp = null;
        if (listView != null)
            listView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        listView.setAdapter(fastAdapter);
        itemAdapter.add(CollageaListData.createOptionList());
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<CollageAdapter>) (view, adapter, item, position) -> {
            selectAdjustmentMode(item.mode);
            return true;
        });
    }

    /**
     * Same option list as editMode, but each choice acts on the selected frame of the mirror
     * collage, and mode is left as it is.
     */
    public void editMirrorMode() {
        if (listView != null)
            listView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        listView.setAdapter(fastAdapter);
        itemAdapter.add(CollageaListData.createOptionList());
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<CollageAdapter>) (view, adapter, item, position) -> {
            selectAdjustmentMirrorMode(item.mode);
            return true;
        });
    }

    /**
     * FLIP and MIRROR call the collage's vertical and horizontal flips, and ROTATE rotates the
     * selected frame.
     */
    private void selectAdjustmentMirrorMode(CollageOptionEnum mode) {
        if (mode == CollageOptionEnum.FLIP) {
            operationCollageView.flipVertical();
        } else if (mode == CollageOptionEnum.MIRROR) {
            operationCollageView.flipHorizontal();
        } else if (mode == CollageOptionEnum.ROTATE) {
            operationCollageView.rotationSelectLayout();
        }
    }

    /**
     * Each step works on bmptmp when it is set, so steps add up: ROTATE twice gives 180°, and one
     * ROTATE turns an 800×600 image into 600×800. FLIP turns the image 180° about its centre;
     * MIRROR reverses it left to right. createBitmap returns a new bitmap each time, so mainBitmap
     * is never changed here.
     */
    private void selectAdjustmentMode(CollageOptionEnum mode) {
        currentBitmap = getMainBit();
        if (mode == CollageOptionEnum.FLIP) {
            Bitmap bitmap = bmptmp != null ? bmptmp : getMainBit();
            if (bitmap != null && !bitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bmptmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                mainImage.setImageBitmap(bmptmp);
            }

        } else if (mode == CollageOptionEnum.MIRROR) {
            Bitmap bitmap = bmptmp != null ? bmptmp : getMainBit();
            if (bitmap != null && !bitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                bmptmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                mainImage.setImageBitmap(bmptmp);
            }
        } else if (mode == CollageOptionEnum.ROTATE) {
            Bitmap bitmap = bmptmp != null ? bmptmp : getMainBit();
            if (bitmap != null && !bitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bmptmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                mainImage.setImageBitmap(bmptmp);
            }
        }
    }

    /**
     * The crop view gets a URI for the committed image, and CropFragment replaces whatever is in
     * bottomGallery. Both steps are posted, so they run after the current pass, once the crop view
     * has been made visible.
     */
    public void cropView() {
        mode = Constants.MODE_CROP;
        bottomGallery.setVisibility(View.VISIBLE);
        bottomGallery.removeAllViews();
        cropView.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        new Handler().post(() -> {
            cropView.setImageUri(Utility.getImageUri(getMainBit()));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            cropFragment = new CropFragment();
            transaction.replace(R.id.bottom_gallery, cropFragment).commit();
        });
    }

    /**
     * Resets everything, including the brush layers and mainImage.
     */
    private void hideAllBar() {
        hideAllBar(false, false);
    }

    /**
     * Closes the sticker picker and hides every tool layer and option row. With isFromExtractView
     * false, it also turns drawing off, clears and hides the brush layers, and shows mainImage
     * again. An exception is printed, and the steps after it are skipped.
     */
    private void hideAllBar(boolean ifCompare, boolean isFromExtractView) {
        try {
            removeStickerSelect();
            if (!isFromExtractView) {
                brushDrawingView.setBrushDrawingMode(false);
                brush_image.setVisibility(View.GONE);
                brushDrawingView.setVisibility(View.GONE);
                brushDrawingView.clearAll();
                mainImage.setVisibility(View.VISIBLE);
            }

            if (peekThroughImageView.getVisibility() == View.VISIBLE) {
                peekThroughImageView.setVisibility(View.GONE);
            }
            if (brushView != null && brushView.getVisibility() == View.VISIBLE) {
                brushView.setVisibility(View.GONE);
            }
            if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.setVisibility(View.GONE);
            }
            if (overlay_id.getVisibility() == View.VISIBLE) {
                overlay_id.setVisibility(View.GONE);
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
            if (textOptionView.getVisibility() == View.VISIBLE) {
                textOptionView.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
            if (seekLayout.getVisibility() == View.VISIBLE) {
                seekLayout.setVisibility(View.GONE);
            }
            if (blurId.getVisibility() == View.VISIBLE) {
                blurId.setVisibility(View.GONE);
            }
            if (glSurfaceView.getVisibility() == View.VISIBLE) {
                glSurfaceView.setVisibility(View.GONE);
            }
            if (blur_brush_Id.getVisibility() == View.VISIBLE) {
                blur_brush_Id.setVisibility(View.GONE);
            }
            if (eraserFliper.getVisibility() == View.VISIBLE)
                eraserFliper.setVisibility(View.GONE);
            if (touch_undo_redo.getVisibility() == View.VISIBLE)
                touch_undo_redo.setVisibility(View.GONE);
            if (squareBAckground.getVisibility() == View.VISIBLE)
                squareBAckground.setVisibility(View.GONE);
            if (bgOptionlistView.getVisibility() == View.VISIBLE)
                bgOptionlistView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * PENCIL and ERASER close the size row and switch the drawing view to drawing or erasing;
     * COLOR opens the colour list for the brush.
     */
    private void brushClick(BrushEnum mode) {
        if (mode == BrushEnum.PENCIL) {
            brushView.setVisibility(View.GONE);
            startDraw();
        } else if (mode == BrushEnum.ERASER) {
            brushView.setVisibility(View.GONE);
            startEraser();
        } else if (mode == BrushEnum.COLOR) {
            clickColorBGMode(Constants.MODE_BRUSH);
        }
    }

    private void startDraw() {
        brushDrawingView.setBrushDrawingMode(true);
    }

    private void startEraser() {
        brushDrawingView.brushEraser();
    }

    /**
     * Shows colours from BrushColor. In text mode a pick recolours the selected text sticker,
     * keeping its text, centring and resizing it. Otherwise it sets the brush colour, then
     * deselects and reselects the first brush option with its click listener.
     */
    private void clickColorBGMode(final int mode) {
        colorListView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        colorListView.setAdapter(fastAdapter);
        itemAdapter.add(BrushColor.getDefaultColors(getContext()));
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<ColorPickerModel>) (view, adapter, item, position) -> {
            if (mode == Constants.MODE_TEXT) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                    ((TextSticker) stickerView.getCurrentSticker()).setTextColor(item.color);
                    ((TextSticker) stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    ((TextSticker) stickerView.getCurrentSticker()).resizeText();
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            } else {
                brushDrawingView.setBrushColor(item.color);
                brushAdapter.deselect();
                brushAdapter.select(0, true);
            }
            return true;
        });
    }

    /**
     * Same flow as the text colour list, but a pick sets the typeface of the selected text
     * sticker.
     */
    private void clickFontBGMode() {
        colorListView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        colorListView.setAdapter(fastAdapter);
        itemAdapter.add(TextFonts.getDefaultFonts(getContext()));
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<FontPickerModel>) (view, adapter, item, position) -> {
            if (stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) stickerView.getCurrentSticker()).setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                ((TextSticker) stickerView.getCurrentSticker()).setTypeface(item.typeface);
                ((TextSticker) stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_CENTER);
                ((TextSticker) stickerView.getCurrentSticker()).resizeText();
                stickerView.replace(sticker);
                stickerView.invalidate();
            }
            return true;
        });
    }

    /**
     * Filter mode always starts from the committed image.
     */
    public void onClickAllFilter() {
        mode = Constants.MODE_FILTER;
        startFilter(getMainBit());

    }

    /**
     * Committed bitmap saved when the filter tool opens and again at each rotate step. Cancel in
     * filter mode shows it again.
     */
    private Bitmap currentBitmap;

    /**
     * Drops any earlier preview and puts a new FilterView for the given bitmap into an emptied
     * bottomGallery. Picks come back through OnFilterAllListener.
     */
    private void startFilter(Bitmap bitmap) {
        currentBitmap = getMainBit();
        filteredPreview = null;
        bottomGallery.setVisibility(View.VISIBLE);
        bottomGallery.removeAllViews();
        filterView = new FilterView(getContext(), bitmap);
        filterView.setmListener(new OnFilterAllListener());
        bottomGallery.addView(filterView);
    }

    /**
     * Runs when the freehand cut is confirmed. The crop view is hidden, the cut-out from
     * FreeHandCropView.getBitmapFromMemCache becomes a sticker over a background drawable in
     * sticker_image, and the background list opens. Apply in freehand mode renders this sticker
     * view as the new image.
     */
    @Override
    public void onClickDialogPositiveButton() {
        ItemAdapter itemAdapter = new ItemAdapter();
        brushAdapter = FastAdapter.with(itemAdapter);
        bgOptionlistView.setVisibility(View.VISIBLE);
        bgOptionlistView.setAdapter(brushAdapter);
        itemAdapter.add(GalleryData.getFreeHandItem());
        brushAdapter.withSelectable(true);
        brushAdapter.withOnClickListener(new OnClickListener<FreeHandAdapter>() {
            @Override
            public boolean onClick(View view, IAdapter<FreeHandAdapter> iAdapter, FreeHandAdapter item, int i) {
                if (item.isSelected()) {
                    getMainActivity().setFreeHandModeClick(item.mode);
                } else {
                    hideAllBar(true, false);
                }
                return true;
            }
        });
        freeHandView.setVisibility(View.GONE);
        glSurfaceView.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);
        GraphImageView graphImageView = rootView.findViewById(R.id.sticker_image);
        stickerView.setLayoutParams(Utility.setLayout(mainImage));
        stickerView.setVisibility(View.VISIBLE);
        graphImageView.setImageDrawable(getResources().getDrawable(R.drawable.background));
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), FreeHandCropView.getBitmapFromMemCache())));
    }

    @Override
    public void onClickDialogNegativeButton() {

    }


    /**
     * Square mode places the photo in the zoom view over a square background first blurred from
     * the committed image with radius 20. STICKERS and TEXT entries are added after
     * CollageActivity.getBGImage's items. A selected item goes to MainActivity.setBGModeClick;
     * deselecting GALLERY calls ReplaceBackGround, and deselecting anything else hides the bars.
     */
    public void squareImage() {
        mode = Constants.MODE_SQUARE;
        squareBAckground.setVisibility(View.VISIBLE);
        Drawable blurBg = BitmapUtils.blur(getContext(), getMainBit(), 20);
        squareBAckground.setBackground(blurBg);
        zoomImage.setImageBitmap(getMainBit());
        mainImage.setVisibility(View.GONE);
        glSurfaceView.setVisibility(View.GONE);
        ItemAdapter itemAdapter = new ItemAdapter();
        brushAdapter = FastAdapter.with(itemAdapter);
        bgOptionlistView.setVisibility(View.VISIBLE);
        bgOptionlistView.setAdapter(brushAdapter);
        ArrayList<BGAdapter> arrayList = CollageActivity.getBGImage();
        arrayList.add(new BGAdapter(BGenum.STICKERS));
        arrayList.add(new BGAdapter(BGenum.TEXT));
        itemAdapter.add(arrayList);
        brushAdapter.withSelectable(true);
        brushAdapter.withOnClickListener(new OnClickListener<BGAdapter>() {
            @Override
            public boolean onClick(View view, IAdapter<BGAdapter> iAdapter, BGAdapter item, int i) {
                if (item.isSelected()) {
                    getMainActivity().setBGModeClick(item.mode);
                } else {
                    if (item.mode == BGenum.GALLERY) {
                        getMainActivity().ReplaceBackGround();
                    } else
                        hideAllBar(true, false);
                }


                return true;
            }
        });


    }

    /**
     * A null list opens the text dialog for the square sticker view. Otherwise the items fill
     * colorListView: STICKERS adds the item's image as a sticker on the square sticker view, COLOR
     * uses the item's colour bitmap as the background, and any other item uses its image.
     */
    public void clickBGMode(final ArrayList<BGImageAdapterMode> arrayList) {
        if (arrayList == null) {
            squareStickerView = rootView.findViewById(R.id.sticker_square);
            Utility.alertDialog(getMainActivity(), squareStickerView);
            return;
        }
        colorListView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        colorListView.setAdapter(fastAdapter);
        blurId.setVisibility(View.GONE);
        itemAdapter.add(arrayList);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<BGImageAdapterMode>) (view, adapter, item, position) -> {
            Bitmap bitmap;
            if (item.getMode() == BGenum.STICKERS) {
                squareStickerView = rootView.findViewById(R.id.sticker_square);
                squareStickerView.setVisibility(View.VISIBLE);
                squareStickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), item.getLocalImageBitmap())));

                return true;
            } else {
                if (item.getMode() == BGenum.COLOR) {
                    bitmap = item.getLocalImageColorBitmap();
                } else {
                    bitmap = item.getLocalImageBitmap();
                }
            }
            squareBAckground.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            return true;
        });
    }

    /**
     * Sets the brush size to 50 when the list opens. Each pick shows the eraser switch and redraws
     * the drawing view with brush_image's bitmap and the chosen overlay bitmap.
     */
    public void clickOverlayMode(final ArrayList<BGImageAdapterMode> arrayList) {
        overlay_id.setVisibility(View.GONE);
        colorListView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        colorListView.setAdapter(fastAdapter);
        blurId.setVisibility(View.GONE);
        brushDrawingView.setBrushSize(50);
        itemAdapter.add(arrayList);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<BGImageAdapterMode>) (view, adapter, item, position) -> {
            eraserFliper.setVisibility(View.VISIBLE);
            if (item.getMode() == BGenum.COLOR) {
                brushDrawingView.setImage(brush_image.getImageBitmap());
                brushDrawingView.removeAndSet(item.getLocalImageColorBitmap());
            } else {
                brushDrawingView.setImage(brush_image.getImageBitmap());
                brushDrawingView.removeAndSet(item.getLocalImageBitmap());
            }
            brushDrawingView.invalidate();
            return true;
        });

    }

    public void setBlurBackground() {
        blurId.setVisibility(View.VISIBLE);
    }

    /**
     * The committed image goes into brush_image under a drawing view sized to the photo, with the
     * pointer removed. A selected overlay item goes to MainActivity.setOverlayModeClick;
     * deselecting hides the bars.
     */
    public void overlayImage() {
        mode = Constants.MODE_OVERLAY;
        brush_image.setVisibility(View.VISIBLE);
        brush_image.setImageBitmap(getMainBit());
        brushDrawingView.setVisibility(View.VISIBLE);
        brushDrawingView.setLayoutParams(Utility.setLayout(mainImage));
        brushDrawingView.removePointer(true);
        mainImage.setVisibility(View.GONE);
        ItemAdapter itemAdapter = new ItemAdapter();
        brushAdapter = FastAdapter.with(itemAdapter);
        bgOptionlistView.setVisibility(View.VISIBLE);
        bgOptionlistView.setAdapter(brushAdapter);
        itemAdapter.add(CollageActivity.getOverlayImage());
        brushAdapter.withSelectable(true);
        brushAdapter.withOnClickListener(new OnClickListener<BGAdapter>() {
            @Override
            public boolean onClick(View view, IAdapter<BGAdapter> iAdapter, BGAdapter item, int i) {
                if (item.isSelected()) {
                    getMainActivity().setOverlayModeClick(item.mode);
                } else {
                    hideAllBar(true, false);
                }
                return true;
            }
        });

    }

    /**
     * Mirror collage (mode 12). Each layout choice rebuilds the collage from its PExtraRes and
     * fills every frame with the same source image: a layout with 4 frames gets 4 copies of the
     * current image, written once to a cache file.
     */
    public void mirrorImage() {
        mode = Constants.MODE_MIRROR;
        // The current image is written to a cache file once, before any layout is picked, and its
        // URI is reused for every frame.
        final Uri current = Uri.fromFile(Utility.SaveTempImage(getMainBit()));
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        overlayType.setAdapter(fastAdapter);
        colorListView.setVisibility(View.VISIBLE);
        colorListView.setAdapter(fastAdapter);
        itemAdapter.add(AssetsData.getMirrorType());
        fastAdapter.withSelectable(true);
        // Each selection rebuilds the collage. The item's layout type indexes LayoutPManager's
        // puzzle resources, and ViewFactory turns that resource's JSON into a CollageViewer
        // through DefaultBuilderView. select(0) below runs this for the first layout at once.
        fastAdapter.withSelectionListener(new ISelectionListener<MirrorAdapter>() {
            @Override
            public void onSelectionChanged(MirrorAdapter item, boolean b) {
                operationCollageView.setVisibility(View.VISIBLE);
                operationCollageView.setLayoutParams(Utility.setLayout(mainImage));
                ViewFactory factory = new ViewFactory();
                PExtraRes extraRes = (PExtraRes) LayoutPManager.getSingletManager(context).getPuzzleRess().get(item.getLayouttype());
                DefaultBuilderView builderView = new DefaultBuilderView(context);
                factory.buildLayouts(extraRes.getJsonObject(), builderView);
                CollageViewer puzzle = builderView.getResult();
                operationCollageView.setPuzzle(puzzle);
                puzzle.setName(extraRes.getName());
                puzzle.getCollageInfo();
                ArrayList<Uri> uriData = new ArrayList<>();
                // One entry per frame, all the same file: a 3-frame layout gets [current, current,
                // current].
                for (int k = 0; k < item.getFrames(); k++) {
                    uriData.add(current);
                }
                operationCollageView.setImages(uriData);

            }
        });
        fastAdapter.select(0);
        mainImage.setVisibility(View.GONE);

    }

    /**
     * A null list opens the system picker for an image, and the result returns in onActivityResult
     * under GALLERY_REQUEST to fill sticker_image. Otherwise a pick shows the item's colour or
     * image bitmap in sticker_image under the cut-out.
     */
    public void clickFreeHandMode(final ArrayList<BGImageAdapterMode> arrayList) {
        if (arrayList == null) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), Constants.GALLERY_REQUEST);
            return;
        }
        colorListView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        colorListView.setAdapter(fastAdapter);

        itemAdapter.add(arrayList);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<BGImageAdapterMode>) (view, adapter, item, position) -> {
            GraphImageView graphImageView = rootView.findViewById(R.id.sticker_image);
            if (item.getMode() == BGenum.COLOR)
                graphImageView.setImageBitmap(item.getLocalImageColorBitmap());
            else
                graphImageView.setImageBitmap(item.getLocalImageBitmap());

            return true;
        });
    }

    /**
     * Shows the overlay type row; a pick sets the drawing view's overlay type to the item's layout
     * type.
     */
    public void clickOverlayModeType(final ArrayList<OverlayAdapter> arrayList) {
        overlay_id.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        overlayType.setAdapter(fastAdapter);
        itemAdapter.add(arrayList);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<OverlayAdapter>) (view, adapter, item, position) -> {
            brushDrawingView.setOverlayType(item.getLayouttype());
            return true;
        });

    }

    /**
     * Each pick shows the intensity slider and sets the GL filter config from the item.
     */
    public void clickLookMode(final ArrayList<LooksAdapter> arrayList) {
        colorListView.setVisibility(View.VISIBLE);
        ItemAdapter itemAdapter = new ItemAdapter();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        colorListView.setAdapter(fastAdapter);
        itemAdapter.add(arrayList);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((OnClickListener<LooksAdapter>) (view, adapter, item, position) -> {
            seekLayout.setVisibility(View.VISIBLE);

            glSurfaceView.setFilterWithConfig(item.getMode());
            return false;
        });

        // Fires the click listener too, so the first look is applied, not only highlighted.
        fastAdapter.select(0, true);
    }

    /**
     * Slides the strength panel down over 300 ms and only then removes it and clears the field, so
     * the removal waits for the animation.
     */
    private void removeAdjustLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                0, filterAdjustView.getHeight());
        translateAnimation.setDuration(300L);
        filterAdjustView.startAnimation(translateAnimation);
        handler.postDelayed(() -> {
            bottomGallery.removeView(filterAdjustView);
            filterAdjustView = null;
        }, 300L);
    }

    /**
     * Builds the sticker picker once; later calls while it exists only reset mode. A pick switches
     * to sticker mode, keeps the category's list, opens the sticker view with its edit fragment,
     * adds the sticker and closes the picker.
     */
    public void addStickerSelect() {
        // No tool yet, so Apply or Cancel before a pick only closes the picker.
        mode = -1;
        if (stickerComponent == null) {
            stickerComponent = new StickerComponent(context);
            stickerMenu.addView(stickerComponent);
            stickerMenu.setVisibility(View.VISIBLE);
            stickerComponent.setPagerItem(0);
            stickerComponent.setOnStickerItemClickListener((res, mainPosition, subposition, stickers) -> {
                mode = Constants.MODE_STICKER;
                resource = stickers;
                setStickerView();
                addSticker(res);
                removeStickerSelect();
            });
            // Back from the picker undoes clickBottomView's flip directly, because this path does
            // not run ApplyBarListener.
            stickerComponent.setBackClickListener(v -> {
                bannerFlipper.showPrevious();
                removeStickerSelect();
            });

            stickerComponent.setFocusableInTouchMode(true);
            stickerComponent.requestFocus();
            stickerComponent.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    bannerFlipper.showPrevious();
                    removeStickerSelect();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * sticker_image shows the main image under the stickers; the sticker view takes the size of
     * the photo as shown, so its bitmap keeps the photo's shape. The edit fragment replaces
     * whatever is in bottom_gallery.
     */
    private void setTextStickerView() {
        stickerView.setLayoutParams(Utility.setLayout(mainImage));
        mainImage.setVisibility(View.GONE);
        stickerView.setVisibility(View.VISIBLE);
        ImageView stickerImage = rootView.findViewById(R.id.sticker_image);
        stickerImage.setImageBitmap(getMainBit());
        stickerEditFragment = new StickerEditFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.bottom_gallery, stickerEditFragment).commit();
    }

    /**
     * bottomGallery is shown and emptied before the edit fragment is put there.
     */
    private void setStickerView() {
        bottomGallery.setVisibility(View.VISIBLE);
        bottomGallery.removeAllViews();
        setTextStickerView();
    }

    /**
     * The sticker is built from the resource's image bitmap.
     */
    private void addSticker(StickerRes res) {
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), res.getLocalImageBitmap())));
    }

    /**
     * Removes and disposes the picker and nulls the field, so a later call does nothing and
     * addStickerSelect builds a new picker.
     */
    private void removeStickerSelect() {
        try {
            if (stickerComponent != null) {
                stickerMenu.removeView(stickerComponent);
                stickerComponent.dispose();
                stickerComponent = null;
                stickerMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the committed image unless the same bitmap object is passed again; null is ignored.
     * With needSave true, the old and new bitmaps go to the undo controller and the edit is
     * counted. Unlike changeMainBitmap, it also resizes the GL view to the photo's shown size.
     */
    public void changeMain(final Bitmap bitmap, final boolean needSave) {
        if (bitmap == null) {
            return;
        }
        if (mainBitmap == null || mainBitmap != bitmap) {
            if (needSave) {
                redoUndoController.switchMainBit(mainBitmap, bitmap);
                increaseOpTimes();
            }
            mainBitmap = bitmap;
            mainImage.setImageBitmap(mainBitmap);
            glSurfaceView.setLayoutParams(Utility.setLayout(mainImage));

        }
    }

    /**
     * Same as changeMain without resizing the GL view. Apply in filter, brush, rotate, freehand,
     * blur, square, overlay and mirror modes goes through here.
     */
    public void changeMainBitmap(final Bitmap bitmap, final boolean needSave) {
        if (bitmap == null) {
            return;
        }
        if (mainBitmap == null || mainBitmap != bitmap) {
            if (needSave) {
                redoUndoController.switchMainBit(mainBitmap, bitmap);
                increaseOpTimes();
            }
            mainBitmap = bitmap;
            mainImage.setImageBitmap(mainBitmap);
        }
    }


    /**
     * Decodes on whichever thread subscribes, here an io thread; an exception from the decode
     * becomes the Single's error.
     */
    private Single<Bitmap> loadImage(final String filePath) {
        return Single.fromCallable(() -> BitmapUtils.getSampledBitmap(filePath, imageWidth, imageHeight));
    }

    /**
     * Each counted edit marks the image unsaved.
     */
    public void increaseOpTimes() {
        numberOfOperations++;
        isBeenSaved = false;
    }

    @Override
    public void onPause() {
        // Cancels a running load or save when the fragment pauses; doFinally still dismisses the
        // dialog.
        compositeDisposable.clear();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed rather than cleared because the view is gone. The undo controller is released
        // and an open tooltip is dismissed.
        compositeDisposable.dispose();
        if (redoUndoController != null) {
            redoUndoController.onDestroy();
        }
        if (simpleTooltip != null && simpleTooltip.isShowing()) {
            simpleTooltip.dismiss();
        }
    }

    public Bitmap getMainBit() {
        return mainBitmap;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) context;
    }

    @Override
    public void onCropSuccess(Uri croppedUri) {
    }

    @Override
    public void onCropFailed(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onDiscard() {

    }

    @Override
    public void onConfirm(@Nullable Bundle result) {

    }

    /**
     * With no counted edits it only shows a toast. Otherwise a running load or save is cancelled,
     * and the committed bitmap is written on an io thread behind the loading dialog. A true result
     * marks it saved; false or an error shows save_error.
     */
    private void saveEditedImage() {
        if (numberOfOperations <= 0) {
            Toast.makeText(context, getResources().getString(R.string.editImage), Toast.LENGTH_SHORT).show();
        } else {
            compositeDisposable.clear();
            Disposable disposable = saveImage(mainBitmap).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable1 -> loadingDialog.show())
                    .doFinally(() -> loadingDialog.dismiss()).subscribe(aBoolean -> {
                        if (aBoolean) {
                            markSaved();
                        } else {
                            Utility.showToast(R.string.save_error);
                        }
                    }, throwable -> Utility.showToast(R.string.save_error));
            compositeDisposable.add(disposable);
        }
    }

    // for save and show image
    private Single<Boolean> saveImage(Bitmap imageLite) {
        // Any Throwable from writing the file yields false instead of an error.
        return Single.fromCallable(() -> {

            String imgSaved = null;
            try {
                imgSaved = Utility.saveMainImage(imageLite, Utility.getUniqueNumber());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            }
            // The dialog is shown from the main thread, not from the io thread this runs on.
            final String saved = imgSaved;
            handler.post(() -> showDialogImage(saved));
            return true;
        });
    }

    /**
     * Show saved Dialog
     **/
    private void showDialogImage(String savedImg) {
        // The string returned by saveMainImage goes to SaveImageDialog under IMAGE_ID. This
        // fragment's confirm and discard callbacks do nothing.
        Bundle imagePath = new Bundle();
        imagePath.putString("IMAGE_ID", savedImg);
        FullScreenDialogFragment dialogFragment = new FullScreenDialogFragment.Builder(getMainActivity())
                .setTitle(R.string.save_mode)
                .setConfirmButton(R.string.home)
                .setAnimation(true)
                .setToolbar(false)
                .setOnConfirmListener(this)
                .setOnDiscardListener(this)
                .setContent(SaveImageDialog.class, imagePath)
                .build();
        dialogFragment.show(getMainActivity().getSupportFragmentManager(), "");
    }

    private void markSaved() {
        isBeenSaved = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of clickFreeHandMode's picker: the chosen image is decoded through MediaStore
        // into sticker_image; a cancel shows a toast.
        if (requestCode == Constants.GALLERY_REQUEST) {
            if (resultCode
                    == Activity.RESULT_OK) {
                if (data != null) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                        GraphImageView graphImageView = rootView.findViewById(R.id.sticker_image);
                        graphImageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } else if (resultCode
                    == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }
        // Only the first selected item is used; Glide loads its path and sets it as the square
        // background.
        if (requestCode == Constants.REQUEST_CODE_FOR_SINGLE_IMG) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<SelectedItem> list = data
                            .getParcelableArrayListExtra("images");
                    if (list.get(0).path != null) {
                        Glide.with(context)
                                .load(list.get(0).path).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                squareBAckground.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }

                }
            }
        }


    }

    @Override
    public void onTouch() {

    }

    /**
     * Position 0 in the filter bar removes the strength panel; any other position adds it if it is
     * missing.
     */
    protected class OnFilterAllListener implements FilterView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(PESRes res, String categoryType, int
                categoryPosition, int position) {
            if (position == 0 && filterAdjustView != null) {
                removeAdjustLayout();
            } else if (position != 0 && filterAdjustView == null) {
                addAdjustLayout();
            }

            gpuFilterRes = (GPUFilterRes) res;

            // The filter runs on a full-size copy from AsyncBitmapCropExecute, since Apply
            // commits the preview; mainBitmap is left untouched.
            AsyncBitmapCropExecute.asyncBitCrop(getContext(), getMainBit(), Math.min(getMainBit().getWidth(), getMainBit().getHeight()), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    GPUFilter.asyncFilterForType(getContext(), bitmap, gpuFilterRes.getFilterType(), new FilterListener());
                }

                class FilterListener implements OnPostFilteredListener {
                    @Override
                    public void postFiltered(Bitmap newBitmap) {
                        // The field is what mode 0's Apply commits.
                        filteredPreview = newBitmap;
                        mainImage.setImageBitmap(null);
                        mainImage.setImageBitmap(newBitmap);
                    }
                }
            });
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * Alternates between two interstitial ad handlers using MainActivity.interstialCounter: 0 uses
     * the first and sets the counter to 1, and any other value uses the second and resets it to 0.
     * When the handler shows an ad, saving waits for the ad to close; otherwise it starts at once.
     */
    private class SaveBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (getMainActivity().interstialCounter == 0) {
                if (getMainActivity().interstitialAd != null && getMainActivity().interstitialAd.showAdWithClounter()) {
                    getMainActivity().interstitialAd.setAdsCloseListener(() -> saveEditedImage());
                } else {
                    saveEditedImage();
                }
                getMainActivity().interstialCounter++;
            } else {
                if (getMainActivity().googleIntertitialAdHandler != null && getMainActivity().googleIntertitialAdHandler.showAdWithClounter()) {
                    getMainActivity().googleIntertitialAdHandler.setAdsCloseListener(() -> saveEditedImage());
                } else
                    saveEditedImage();
                getMainActivity().interstialCounter = 0;
            }

        }
    }

    /**
     * Cancel and Apply each dispatch on mode. Mode -1, set while the sticker picker is open,
     * matches no case, so only the shared steps at the end run.
     */
    private class ApplyBarListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.cancel:
                    switch (mode) {
                        case Constants.MODE_FILTER:
                            // Puts back the bitmap remembered by startFilter and removes the
                            // filter bar and strength panel; mainBitmap was never changed.
                            mainImage.setImageBitmap(currentBitmap);
                            filterView.dispose();
                            if (filterAdjustView != null) {
                                bottomGallery.removeView(filterAdjustView);
                                filterAdjustView = null;
                            }
                            break;
                        case Constants.MODE_CROP:
                            // Crop, sticker, text and adjust hand both Cancel and Apply to their
                            // child fragments.
                            cropFragment.backToMain();
                            break;
                        case Constants.MODE_BRUSH:
                            brushDrawingView.clearAll();
                            hideAllBar();
                            break;
                        case Constants.MODE_STICKER:
                            stickerEditFragment.backToMain();
                            break;
                        case Constants.MODE_ROTATE:
                            // Shows mainBitmap again; bmptmp is reset when the rotate tool next
                            // opens.
                            mainImage.setImageBitmap(getMainBit());
                            hideAllBar();
                            break;
                        case Constants.MODE_TEXT:
                            stickerEditFragment.backToMain();
                            hideAllBar();
                            break;
                        case Constants.MODE_ADJUST:
                            adjustmentView.backToMain();
                            break;
                        case Constants.MODE_LOOK:
                            hideAllBar();
                            break;
                        case Constants.MODE_FREEHAND:
                            // The freehand view leaves containers, and the cut-out stickers are
                            // dropped along with any stickers left on the square sticker view.
                            LinearLayout frameLayout = rootView.findViewById(R.id.containers);
                            frameLayout.removeView(freeHandView);
                            if (stickerView != null) {
                                stickerView.removeAllStickers();
                                stickerView.setVisibility(View.GONE);
                            }
                            hideAllBar();
                            if (resource != null) {
                                resource.clear();
                            }
                            hideAllBar();
                            if (squareStickerView != null && squareStickerView.getStickerCount() > 0) {
                                squareStickerView.removeAllStickers();
                            }
                            break;
                        case Constants.MODE_BLUR:
                            brushDrawingView.clearAll();
                            peekThroughImageView.setVisibility(View.GONE);
                            hideAllBar();
                            break;
                        case Constants.MODE_SQUARE:
                            if (resource != null) {
                                resource.clear();
                            }
                            hideAllBar();
                            if (squareStickerView != null && squareStickerView.getStickerCount() > 0) {
                                squareStickerView.removeAllStickers();
                            }
                            break;
                        case Constants.MODE_OVERLAY:
                            brushDrawingView.clearAll();
                            hideAllBar();
                            break;
                        case Constants.MODE_MIRROR:
                            // The collage is released and hidden without changing the image.
                            operationCollageView.onDestroy();
                            operationCollageView.setVisibility(View.GONE);
                            hideAllBar();
                            break;
                    }
                    break;
                case R.id.apply:
                    switch (mode) {
                        case Constants.MODE_FILTER:
                            // filteredPreview holds the last filtered preview. If no filter
                            // finished, it is null and changeMainBitmap returns without a change.
                            changeMainBitmap(filteredPreview, true);
                            hideAllBar();
                            filterView.dispose();
                            if (filterAdjustView != null) {
                                bottomGallery.removeView(filterAdjustView);
                                filterAdjustView = null;
                            }
                            break;
                        case Constants.MODE_CROP:
                            cropFragment.applyCropImage();
                            break;
                        case Constants.MODE_BRUSH:
                            // removePointer(true) runs before the snapshot, then brush_image's
                            // bitmap and the drawing view's snapshot are merged into the new
                            // image. With no snapshot the tool just closes.
                            brushDrawingView.removePointer(true);
                            if (BitmapUtils.get(brushDrawingView) != null) {
                                changeMainBitmap(Utility.createSingleImageFromMultipleImages(brush_image.getImageBitmap(), BitmapUtils.get(brushDrawingView)), true);
                                hideAllBar();
                            } else {
                                hideAllBar();
                            }
                            break;
                        case Constants.MODE_STICKER:
                            stickerEditFragment.applyStickerImage();
                            break;
                        case Constants.MODE_ROTATE:
                            hideAllBar();
                            // bmptmp stays null if no step was tapped, and changeMainBitmap then
                            // leaves the image as it was.
                            changeMainBitmap(bmptmp, true);
                            break;
                        case Constants.MODE_TEXT:
                            stickerEditFragment.applyStickerImage();
                            hideAllBar();
                            break;
                        case Constants.MODE_ADJUST:
                            adjustmentView.applyAdjustedImage();
                            break;
                        case Constants.MODE_LOOK:
                            // The GL result arrives through a callback on the GL thread, so it is
                            // posted to the main thread and hideAllBar below may already have run
                            // when changeMain commits it. changeMain is used because it also
                            // resizes glSurfaceView.
                            glSurfaceView.getResultBitmap(bm -> handler.post(() -> changeMain(bm, true)));
                            hideAllBar();
                            break;
                        case Constants.MODE_FREEHAND:
                            // With stickers present, the sticker view is rendered as the new image
                            // and emptied; the freehand view is removed either way.
                            if (stickerView != null && stickerView.getStickerCount() > 0) {
                                changeMainBitmap(stickerView.createBitmap(), true);
                                stickerView.removeAllStickers();
                            }
                            LinearLayout freeHandLayout = rootView.findViewById(R.id.containers);
                            freeHandLayout.removeView(freeHandView);
                            stickerView.setVisibility(View.GONE);
                            hideAllBar();
                            break;
                        case Constants.MODE_BLUR:
                            brushDrawingView.removePointer(true);
                            // A visible circular-blur layer is captured as the new image.
                            // Otherwise, with that layer hidden, the blurred copy under the brush
                            // and the drawing view's snapshot are merged.
                            if (peekThroughImageView.getVisibility() == View.VISIBLE) {
                                Bitmap bitmap = BitmapUtils.get(peekThroughImageView);
                                changeMainBitmap(bitmap, true);
                                peekThroughImageView.onDestroy();
                            }
                            if (BitmapUtils.get(brushDrawingView) != null && peekThroughImageView.getVisibility() == View.GONE) {
                                Bitmap bitmap = Utility.createSingleImageFromMultipleImages(((BitmapDrawable) brush_image.getDrawable()).getBitmap(), BitmapUtils.get(brushDrawingView));
                                changeMainBitmap(bitmap, true);
                            }
                            hideAllBar();
                            break;
                        case Constants.MODE_SQUARE:
                            // The square sticker view's handling sticker is cleared before the
                            // snapshot. The drawing cache is copied because disabling the cache
                            // afterwards destroys it.
                            if (squareStickerView != null)
                                squareStickerView.handlingSticker = null;
                            squareBAckground.setDrawingCacheEnabled(true);
                            Bitmap bitmap = Bitmap.createBitmap(squareBAckground.getDrawingCache());
                            changeMainBitmap(bitmap, true);
                            hideAllBar();
                            squareBAckground.setDrawingCacheEnabled(false);
                            if (squareStickerView != null)
                                squareStickerView.removeAllStickers();
                            break;

                        case Constants.MODE_OVERLAY:
                            // Merges only when the drawing view has a drawing cache; the strokes
                            // are cleared in either case.
                            if (brushDrawingView.getDrawingCache() != null) {
                                brushDrawingView.removePointer(true);
                                Bitmap bitmap1 = Utility.createSingleImageFromMultipleImages(brush_image.getImageBitmap(), BitmapUtils.get(brushDrawingView));
                                changeMainBitmap(bitmap1, true);
                                hideAllBar();
                            }
                            brushDrawingView.clearAll();
                            hideAllBar();
                            break;
                        case Constants.MODE_MIRROR:
                            // The collage's rendered result becomes the new image before the
                            // collage is released.
                            changeMainBitmap(operationCollageView.getResultBitmap(), true);
                            operationCollageView.onDestroy();
                            operationCollageView.setVisibility(View.GONE);
                            hideAllBar();
                            break;
                    }
                    break;
            }
            // Runs after every Cancel or Apply. The sticker picker, the bottom panel and the
            // compare button close, and bannerFlipper flips back to the tool list. clickBottomView
            // flipped it forward, so the flipper must keep exactly two children for the pair to
            // line up.
            removeStickerSelect();
            bottomGallery.setVisibility(View.GONE);
            compare.setVisibility(View.GONE);
            bannerFlipper.showNext();
            // The undo/redo row returns only once an edit is cached.
            if (redoUndoController.mEditCache != null) {
                panel.setVisibility(View.VISIBLE);
            }
            // Returning false leaves neither button marked as selected, so the same button fires
            // again the next time it is tapped.
            return false;
        }
    }
}
