/*
 * Builds and edits a photo collage from image paths passed in as strings, then saves the result
 * and shows a save dialog. onCreate parses the paths, sizes the drawing area and wires the
 * controls. onStart builds one small preview per template and decodes thumbnails in the
 * background, and onResume then builds the full collage once. Taps on the bottom menu go through
 * setOnClickbottomMode, and each one opens a single panel after hideAllBar has closed the others.
 * Filters, backgrounds and image replacement all run asynchronously: decode, process, swap the
 * bitmap on the cell, then post the next step or dismiss the progress dialog.
 */
package photoeditor.photo.editor.photodirector.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.Enum.BrushEnum;
import photoeditor.photo.editor.photodirector.Enum.CollageBottomEnum;
import photoeditor.photo.editor.photodirector.Enum.CollageOptionEnum;
import photoeditor.photo.editor.photodirector.brush.ColorPickerModel;
import photoeditor.photo.editor.photodirector.collage.CollageAdapter;
import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.adapter.CollageBottomMode;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CollageInfo;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.DefaultBuilderView;
import photoeditor.photo.editor.photodirector.collage.create.SampleViewBuilder;
import photoeditor.photo.editor.photodirector.collage.create.ViewFactory;
import photoeditor.photo.editor.photodirector.collage.dialog.FullScreenDialogFragment;
import photoeditor.photo.editor.photodirector.collage.dialog.SaveImageDialog;
import photoeditor.photo.editor.photodirector.collage.filters.FastBlurFilter;
import photoeditor.photo.editor.photodirector.collage.gallery.SelectedItem;
import photoeditor.photo.editor.photodirector.collage.libs.BaseFragmentActivity;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.OnBitmapCropListener;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.ThreadCropBitmap;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.ThreadMultiCropBitmaps;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UnitCropBitmap;
import photoeditor.photo.editor.photodirector.collage.res.FilterArtManager;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilter;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilterRes;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.res.PExtraRes;
import photoeditor.photo.editor.photodirector.collage.utils.AssetsData;
import photoeditor.photo.editor.photodirector.collage.utils.AsyncBitmapCropExecute;
import photoeditor.photo.editor.photodirector.collage.utils.ImageUtilHelper;
import photoeditor.photo.editor.photodirector.collage.utils.ThreadSampleMultiCropBitmap;
import photoeditor.photo.editor.photodirector.collage.view.OperationCollageView;
import photoeditor.photo.editor.photodirector.collage.widget.CornerAdjustView;
import photoeditor.photo.editor.photodirector.collage.widget.FilterAdjustView;
import photoeditor.photo.editor.photodirector.collage.widget.FilterView;
import photoeditor.photo.editor.photodirector.collage.widget.SeekbarAdjustView;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGAdapter;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGImageAdapterMode;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BlurBgADMode;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.ListIconsAdapter;
import photoeditor.photo.editor.photodirector.data.BrushColor;
import photoeditor.photo.editor.photodirector.data.TextFonts;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterFactory;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilterGroup;
import photoeditor.photo.editor.photodirector.filter.listener.OnPostFilteredListener;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.stickers.DrawableSticker;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;
import photoeditor.photo.editor.photodirector.stickers.data.StickerGroupRes;
import photoeditor.photo.editor.photodirector.stickers.data.StickerRes;
import photoeditor.photo.editor.photodirector.stickers.view.StickerComponent;
import photoeditor.photo.editor.photodirector.text.FontPickerModel;
import photoeditor.photo.editor.photodirector.text.TextListData;
import photoeditor.photo.editor.photodirector.text.helper.TextAdapter;
import photoeditor.photo.editor.photodirector.utils.HRecycler;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;
import photoeditor.photo.editor.photodirector.utils.Utility;
import photoeditor.photo.editor.photodirector.widget.adapter.BrushOptAdapter;

/**
 * Collage activity
 */
public class CollageActivity extends BaseFragmentActivity implements
        FragmentManager.OnBackStackChangedListener,
        ListIconsAdapter.OnSelectPosition,
        FullScreenDialogFragment.OnConfirmListener,
        FullScreenDialogFragment.OnDiscardListener,
        OperationCollageView.TouchView {
    /**
     * Bundle key under which onSaveInstanceState stores uriList and onCreate reads it back.
     */
    public static final String FILE_URI_LIST_KEY = "FILE_URI_KEY";
    /**
     * Bundle key for templateNumber, written and read as a pair with FILE_URI_LIST_KEY.
     */
    public static final String TEMPLATE_NO = "TEMPLATE_NO";
    public static int SIZE_PICK_IMAGE = 5 + 1;
    private OperationCollageView operationCollageView;
    private FastAdapter fastAdapter;
    /**
     * One small sample viewer per template resource, built in onStart and shown as the template
     * icon list.
     */
    private ArrayList<CollageViewer> puzzles;
    /**
     * Created with the activity, so posted work runs on the main thread: progress dialogs, the
     * adjust slider animations and each next step of a filter chain.
     */
    private Handler handler = new Handler();
    private RelativeLayout secondaryMenu;
    private FilterView filterView;
    private RelativeLayout rootLayout;
    private SeekbarAdjustView seekbarAdjustView;

    private CornerAdjustView cornerAdjustView;

    private HRecycler listView;
    private HRecycler bgListView;
    private HRecycler bgOptionlistView;
    private HRecycler listView2;
    private HRecycler colorListView;
    private FrameLayout bottom;
    public FastAdapter brushAdapter;
    private FrameLayout stickerMenu;
    private LinearLayout brushView;
    private LinearLayout viewOpacity;
    public MaterialDialog materialDialog;
    private FullScreenDialogFragment dialogFragment;
    private SeekBar brushSize, brushOpacity, textOpacity;
    public BrushEnum currentMode;
    private boolean isBgBlur = false;
    public ImageView redo, undo;
    /**
     * Set once the user picks a blur or gallery background; initCollage then keeps the current
     * background on a template change instead of installing a default one.
     */
    private boolean isChangeBlur = false;
    /**
     * Base size for decoding: divided down for template thumbnails and used whole for a gallery
     * background.
     */
    private int imgQuality;
    /**
     * True until onResume has built the collage for the first time; onStart builds the template
     * list only while it is true, so returning from the picker does not rebuild anything.
     */
    private boolean isCreate = true;
    private ArrayList<String> string_uris;
    /**
     * Becomes true after the first shadow toggle; from then on initCollage applies shadowSelected
     * instead of the template's own shadow default.
     */
    private boolean isTouch = false;
    /**
     * Index into LayoutPManager's template list: chosen from the image count, restored from saved
     * state, or set by a tap on a template icon.
     */
    private int templateNumber = 0;
    public boolean shadowSelected = false;
    /**
     * Outer padding in the units SeekbarAdjuster produces (slider progress times 0.4); kept here
     * so reopening the panel restores the slider.
     */
    private float relativelySize = 3f;
    public List<Uri> uris;
    private FilterAdjustView filterAdjustView;
    /**
     * True when the filter bar works on every cell (bottom FILTER item) and false when it was
     * opened for one selected cell; the intensity slider reads it to choose the target.
     */
    private boolean allFlag;
    /**
     * Last position tapped in the single-cell filter bar; tapping the same non-zero position again
     * opens the intensity slider instead of filtering again.
     */
    private int filterPos;
    /**
     * Same as filterPos, but for the all-cells filter bar.
     */
    private int allFilterPos;
    private ListIconsAdapter listIconsAdapter;
    private int imageNumber;
    /**
     * Height and width left for the collage once the toolbars are taken off the screen.
     */
    private int sHeight, sWidth;
    private RecyclerView iconListView;
    private RelativeLayout toorBar;
    /**
     * Latest intensity slider value, kept until the finger lifts so that a drag runs only one
     * filter pass.
     */
    private int filterProgress;
    /**
     * Filter last chosen in either filter bar; the intensity slider rebuilds this filter type with
     * a new mix.
     */
    private GPUFilterRes gpuFilterRes;
    private LinearLayout redoView;
    private LinearLayout textView;
    /**
     * Images of the collage. A replacement appends its new image here, and the thumbnails are then
     * cropped again from the whole list.
     */
    private ArrayList<Uri> uriList;
    private StickerComponent stickerComponent;
    public boolean isSavedImage = false;
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    public String TAG = "CollageActivity";
    /**
     * Sticker pager page of the last pick, so the sticker panel reopens on that page.
     */
    private int stickerIndex = 0;

       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        Intent i = getIntent();
        // Without this extra, or with an empty list, neither the display size nor the views are
        // set up.
        string_uris = i.getStringArrayListExtra("COLLAGE_URIS");
        if (string_uris != null) {
            uriList = new ArrayList<>();
            if (string_uris != null && string_uris.size() > 0) {
                for (int k = 0; k < string_uris.size(); k++) {
                    uriList.add(Uri.parse(string_uris.get(k)));
                }
                // The starting template is chosen from the number of images, here so that a
                // restored template number below is not chosen again in onStart.
                templateNumber = LayoutPManager.getSingletManager(getApplication()).getTemplateNo(uriList.size());
                // Defaults to 1 when the launching intent does not carry the count.
                imageNumber = i.getIntExtra("COLLAGE_IMAGE_SIZE", 1);
                imgQuality = Utility.getImageQuality();
                int height;
                // The bottom bar is reserved as 90dp on screens wider than 500dp and 50dp
                // otherwise.
                if (MobResolutionInfoUtil.screenWidthDp(this) > 500) {
                    height = MobResolutionInfoUtil.dp2px(this, 90);
                } else {
                    height = MobResolutionInfoUtil.dp2px(AppConfig.getInstance(), 50);
                }
                this.sWidth = MobResolutionInfoUtil.screenWidth(this);
                // Small screens reserve 153dp of fixed chrome instead of 190dp. For example, a
                // screen of normal size at most 500dp wide gives the collage the screen height
                // less 190dp and less 50dp.
                if (Utility.isMinScreen()) {
                    this.sHeight = MobResolutionInfoUtil.screenHeight(AppConfig.getInstance()) - MobResolutionInfoUtil.dp2px(AppConfig.getInstance(), 153) - height;
                } else {
                    this.sHeight = MobResolutionInfoUtil
                            .screenHeight(AppConfig.getInstance()) - MobResolutionInfoUtil.dp2px(AppConfig.getInstance(), 190) - height;
                }
                // Passes the collage area to the shared layout config before any view is built
                // from it; onStart passes it again on every start.
                CollageUtilConfig.InitMaxShowSize(this.sWidth, this.sHeight);
                // Must run after the sizes above are set and before onStart, which attaches the
                // template list to iconListView.
                iniView();
            }
        }
        // Restored state is applied after the intent is read, so the saved URI list and template
        // index replace the ones the intent produced.
        if (savedInstanceState != null) {
            uriList = savedInstanceState.getParcelableArrayList(FILE_URI_LIST_KEY);
            templateNumber = savedInstanceState.getInt(TEMPLATE_NO);
        }
        // A save dialog restored with the activity is found by the same TAG used in
        // showDialogImage, and this instance becomes its confirm and discard listener.
        dialogFragment = (FullScreenDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.setOnConfirmListener(this);
            dialogFragment.setOnDiscardListener(this);
        }
    }

    /**
     * Init collage view.
     */
    private void initCollage() {
        // A new layout counts as unsaved, so the cancel button asks for confirmation again.
        isSavedImage = false;
        ViewFactory factory = new ViewFactory();
        // Builds the full-size collage for the current template from its JSON description. An
        // index outside the template list throws here.
        PExtraRes newRes = LayoutPManager.getSingletManager(getApplication()).getPuzzleRess().get(templateNumber);

        DefaultBuilderView builder = new DefaultBuilderView(getApplication());
        factory.buildLayouts(newRes.getJsonObject(), builder);
        CollageViewer mCollage = builder.getResult();
        // The new viewer is installed first and the images are assigned after it, each time the
        // template changes.
        operationCollageView.setPuzzle(mCollage);
        mCollage.setName(newRes.getName());
        CollageInfo info = mCollage.getCollageInfo();
        operationCollageView.setImages(uriList);
        // In every branch below the shadow comes from the user's toggle when isTouch is set, and
        // from the template default otherwise. The branches differ only in the background. When a
        // blur or gallery background was chosen, it is left as is. Otherwise a template with no
        // current background gets a default, and an existing background is applied again to the
        // new layout. Nothing is changed while fastAdapter is still null.
        if (isChangeBlur) {
            if (operationCollageView != null && fastAdapter != null
                    && operationCollageView.getcurBackgroundRes() == null) {
                if (info != null && info.isImageBackground()) {
                    if (isTouch) {
                        operationCollageView.setShadow(shadowSelected);
                    } else {
                        operationCollageView.setShadow(mCollage.getCollageInfo().shadowSelected());
                    }
                } else {
                    if (isTouch) {
                        operationCollageView.setShadow(shadowSelected);
                    } else {
                        operationCollageView.setShadow(mCollage.getCollageInfo().shadowSelected());
                    }
                }
            } else if (operationCollageView != null && fastAdapter != null) {
                if (isTouch) {
                    operationCollageView.setShadow(shadowSelected);
                } else {
                    operationCollageView.setShadow(mCollage.getCollageInfo().shadowSelected());
                }
            }
        } else {
            if (operationCollageView != null && fastAdapter != null
                    && operationCollageView.getcurBackgroundRes() == null) {
                if (info != null && info.isImageBackground()) {
                    // Templates flagged for an image background start from the fifth entry of the
                    // nature list, and the others start from the first blur entry.
                    operationCollageView.initBackground((BGImageAdapterMode) AssetsData.getBGNature().get(4));
                    if (isTouch) {
                        operationCollageView.setShadow(shadowSelected);
                    } else {
                        operationCollageView.setShadow(mCollage.getCollageInfo().shadowSelected());
                    }
                } else {
                    operationCollageView.initBackground((BGImageAdapterMode) AssetsData.getBlurBG().get(0));
                    if (isTouch) {
                        operationCollageView.setShadow(shadowSelected);
                    } else {
                        operationCollageView.setShadow(mCollage.getCollageInfo().shadowSelected());
                    }
                }
            } else if (operationCollageView != null && fastAdapter != null) {
                // Reapplies the background resource the view already holds, so it covers the newly
                // built layout.
                operationCollageView.setBackground(operationCollageView.getcurBackgroundRes());
                if (isTouch) {
                    operationCollageView.setShadow(shadowSelected);
                } else {
                    operationCollageView.setShadow(mCollage.getCollageInfo().shadowSelected());
                }
            }
        }
    }

    private void iniView() {
        this.rootLayout = findViewById(R.id.root_layout);
        this.operationCollageView = findViewById(R.id.collage_operation);
        this.textView = findViewById(R.id.text_id);
        this.textOpacity = findViewById(R.id.text_opacity);
        // Acts only while a text sticker is current. Values of 10 and below are ignored, so a text
        // sticker keeps its last alpha above 10 and cannot be faded out fully from here.
        this.textOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ((operationCollageView.stickerView.getCurrentSticker() instanceof TextSticker)
                        && operationCollageView.stickerView != null && progress > 10) {
                    ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setAlpha(progress);
                    operationCollageView.stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.bottom = findViewById(R.id.content_layout);
        this.stickerMenu = findViewById(R.id.sticker_menu);
        // Called with true when a cell becomes selected. A cell with no original image opens the
        // picker straight away. A filled cell gets the filter bar and the per-cell option row.
        // Either way, filter choices now target one cell, and an open intensity slider is closed.
        this.operationCollageView.setSelectedEditListener(flag -> {
            if (flag) {
                if (operationCollageView.getSelectedLayout().getSelectedImageLayout().getOriImageUri()
                        == null) {
                    operationCollageView.cancelSelectLayout();
                    hideSinglePicBar();
                    ReplaceImage();
                } else {
                    showSinglePicBar();
                    editMode();
                }
                allFlag = false;
                if (filterAdjustView != null) {
                    removeAdjustLayout();
                }
            } else {
                hideSinglePicBar();
            }
        });
        // Loading callbacks from the collage view show and hide the shared progress dialog.
        this.operationCollageView.setCollageLoadingListener(new ShowCollageDialog());
        this.operationCollageView.setTouchView(this);
        this.toorBar = findViewById(R.id.toor_layout);
        this.secondaryMenu = findViewById(R.id.secondary_menu);
        this.iconListView = findViewById(R.id.icon_list_view);
        this.listView = findViewById(R.id.edit_mode);
        this.listView2 = findViewById(R.id.bottom_tool_mode);
        this.bgOptionlistView = findViewById(R.id.gb_option);
        this.bgListView = findViewById(R.id.bg_items);
        this.colorListView = findViewById(R.id.color_items);
        // Creates the bottom-menu fastAdapter, which initCollage needs before it will touch the
        // background or shadow.
        this.clickBottomView();
        this.initToolBar();

        this.brushView = findViewById(R.id.brush_id);
        this.viewOpacity = findViewById(R.id.view_opacity);
        this.brushOpacity = findViewById(R.id.brush_opacity);
        // Opacity goes straight to the collage view; brushClick and the size panel decide when
        // this slider is visible.
        this.brushOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                operationCollageView.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.brushSize = findViewById(R.id.brush_size);
        // The same slider sets the pencil or the eraser size, depending on the mode last chosen in
        // the brush menu. In any other mode, moving it has no effect.
        this.brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentMode == BrushEnum.PENCIL) {
                    operationCollageView.setBrushSize(progress);
                } else if (currentMode == BrushEnum.ERASER) {
                    operationCollageView.setBrushEraserSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.redoView = findViewById(R.id.redoView);
        this.redo = findViewById(R.id.redo);
        this.redo.setImageDrawable(Icon.getIconWithColor(CommunityMaterial.Icon2.cmd_redo, R.color.grey600));
        // Undo and redo are delegated to the collage view's drawing history. The row holding them
        // is shown only while drawing or erasing.
        this.redo.setOnClickListener(view -> operationCollageView.redo());
        this.undo = findViewById(R.id.undo);
        this.undo.setImageDrawable(Icon.getIconWithColor(CommunityMaterial.Icon2.cmd_undo, R.color.grey600));
        this.undo.setOnClickListener(view -> operationCollageView.undo());
    }

    public void initToolBar() {
        LinearLayout saveButton = findViewById(R.id.save_item_button);
        LinearLayout cancelButton = findViewById(R.id.cancel_item_button);
        ImageView saveIcon = findViewById(R.id.save_item);
        ImageView cancelIcon = findViewById(R.id.cancel_item);
        cancelIcon.setImageDrawable(Icon.getIconWithColorSize(CommunityMaterial.Icon.cmd_close, R.color.blue_100, 24));
        saveIcon.setImageDrawable(Icon.getIconWithColorSize(CommunityMaterial.Icon.cmd_check, R.color.pink_200, 24));
        // After a save, cancel closes the screen at once; before one, it asks for confirmation
        // through backPress.
        cancelButton.setOnClickListener(view -> {
            if (isSavedImage) {
                finish();
            } else {
                backPress();
            }
        });
        // The timestamp makes the saved file name unique. The brush pointer is removed before
        // getResultBitmap renders the collage, and the returned path goes to the save dialog.
        saveButton.setOnClickListener(view -> {
            try {
                long timestamp = Utility.getUniqueNumber();
                isSavedImage = true;
                operationCollageView.brushDrawingView.removePointer(true);
                showDialogImage(Utility.saveMainImage(operationCollageView.getResultBitmap(), timestamp));
            } catch (Throwable e) {
                Toast.makeText(CollageActivity.this, AppConfig.getAppResources().getString(R.string.unable_to_process_request), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the collage only once and only when a URI list exists. onStart has already run by
        // then, so the template list is in place before the first layout is drawn.
        if (isCreate && uriList != null) {
            initCollage();
            isCreate = false;
        }
    }

    @Override
    protected void onStart() {
        // Registration errors, for example being registered already, are ignored so that a
        // repeated start cannot crash.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // Sets the shared display size again on every start, before the template previews below
        // are built from it.
        CollageUtilConfig.InitMaxShowSize(sWidth, sHeight);
        if (isCreate) {
            // Builds a small sample viewer for every template, at 55 on small screens and 90
            // otherwise, for the horizontal template picker.
            List<PExtraRes> plist = LayoutPManager.getSingletManager(getApplication()).getPuzzleRess();
            puzzles = new ArrayList<>();
            ViewFactory factory = new ViewFactory();
            for (PExtraRes newRes : plist) {
                SampleViewBuilder builder = new SampleViewBuilder(getApplication(),
                        Utility.isMinScreen() ? 55 : 90);
                factory.buildLayouts(newRes.getJsonObject(), builder);
                puzzles.add(builder.getResult());
            }
            this.listIconsAdapter = new ListIconsAdapter(this, puzzles);
            listIconsAdapter.setSelected(templateNumber);
            // With no views (no URIs in the intent), the list cannot be attached and the method
            // stops here.
            if (iconListView == null) {
                return;
            }
            iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            listIconsAdapter.setOnSelectPosition(this);
            iconListView.setAdapter(this.listIconsAdapter);
            iconListView.scrollToPosition(templateNumber);
            // Thumbnails for all images are decoded in the background at the reduced size, and
            // MultiImageCropBitmapsAndSet hands them to the template icons.
            int quality = getIconCollageCropSize(imgQuality, uriList.size());
            ThreadSampleMultiCropBitmap.AsyncMutiBitmapCropExecute(this, uriList,
                    quality, new MultiImageCropBitmapsAndSet());
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open save dialog gets it first, then an open sticker panel
        // is closed. After that, a saved collage closes at once and an unsaved one asks before
        // leaving.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.onBackPressed();
        } else {
            if (isSavedImage) {
                if (stickerComponent != null) {
                    removeStickerSelect();
                } else {
                    operationCollageView.clearAllViews();
                    finish();
                }
            } else {
                if (stickerComponent != null) {
                    removeStickerSelect();
                } else {
                    backPress();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering when not registered is ignored, in the same way as registration in
        // onStart.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes thumbnails again for the whole URI list after it has changed, and redraws the
     * template icons. The new images arrive later through MultiImageCropBitmapsAndSet.
     */
    public void setAndReferash() {
        int quality = getIconCollageCropSize(imgQuality, uriList.size());
        ThreadSampleMultiCropBitmap.AsyncMutiBitmapCropExecute(this, uriList,
                quality, new MultiImageCropBitmapsAndSet());
        listIconsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2000 comes from ReplaceImage and 2001 from ReplaceBackGround; both ask the
        // picker for exactly one image, so only the first selected item is read.
        if (requestCode == 2000 && resultCode == android.app.Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<SelectedItem> selectedItems = data.getParcelableArrayListExtra("images");
                if (selectedItems.get(0).path != null) {
                    // The new image is appended and the old one stays in the list. The thumbnails
                    // are refreshed, the image is loaded into the selected cell, and the per-cell
                    // options are shown again.
                    uriList.add(Uri.parse(selectedItems.get(0).path));
                    setAndReferash();
                    onHasSelected(Uri.parse(selectedItems.get(0).path));
                    this.editMode();
                }
            }
        }
        if (requestCode == 2001 && resultCode == android.app.Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<SelectedItem> selectedItems = data.getParcelableArrayListExtra("images");
                if (selectedItems.get(0).path != null) {
                    showProcessDialog();
                    // The background image fills the collage, so it is decoded at the full image
                    // quality.
                    int cropSize = imgQuality;
                    AsyncBitmapCropExecute.asyncBitmapCrop(this, Uri.parse(selectedItems.get(0).path),
                            cropSize, new SetBackGround());
                }
            }
        }
    }

    /**
     * Fewer images get a larger divisor. With a quality of 1500, two images give 1500 / 2 / 5 =
     * 150 and six images give 1500 / 6 / 3 = 83 after integer truncation. A size of 0 throws
     * ArithmeticException.
     */
    public int getIconCollageCropSize(int imgQuality, int size) {
        int iconCollageCropSize;
        if (size >= 4) {
            iconCollageCropSize = imgQuality / size / 3;
        } else {
            iconCollageCropSize = imgQuality / size / 5;
        }
        return iconCollageCropSize;
    }

    /**
     * Decodes the picked image at the selected cell's size off the main thread. The cell then
     * shows it, and the filter bar is rebuilt from the new bitmap so its previews match.
     */
    public void onHasSelected(Uri uri) {
        ThreadCropBitmap threadBitmap = new ThreadCropBitmap();
        // Returns without loading anything when no cell is selected.
        if (this.operationCollageView == null || this.operationCollageView.getSelectedLayout() == null
                || this.operationCollageView.getSelectedLayout().getSelectedImageLayout() == null) {
            return;
        }
        final ImageViewLayout selectedLayout = this.operationCollageView.getSelectedLayout().getSelectedImageLayout();
        if (uri != null && selectedLayout != null) {
            threadBitmap.setData(this, uri, selectedLayout.getImageSize());
            threadBitmap.setOnBitmapCropListener(bitmap -> {
                this.operationCollageView.setSelectedLayoutImage(bitmap, uri);
                // The old bar is removed and disposed before a new one takes the field, so its
                // resources are released.
                if (this.filterView != null) {
                    this.secondaryMenu.removeView(this.filterView);
                    this.filterView.dispose();
                }
                this.filterView = new FilterView(this, bitmap);
                this.filterView.setmListener(new OnFilterListener());
                this.secondaryMenu.addView(this.filterView);
            });
            threadBitmap.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The collage view, the template icons and any filter bar release their resources here.
        operationCollageView.onDestroy();
        if (listIconsAdapter != null) {
            this.listIconsAdapter.onDestroy();
        }
        if (filterView != null) {
            filterView.dispose();
        }
        shadowSelected = false;
        // Cancels a pending all-cells preview load, so the Picasso target does not open a filter
        // bar on a destroyed screen.
        Picasso.get().cancelRequest(target);
        super.onDestroy();
    }

    /**
     * A tap on a template icon rebuilds the collage with the same images; initCollage's background
     * and shadow rules decide what carries over.
     */
    @Override
    public void onClickPosition(int position) {
        templateNumber = position;
        listIconsAdapter.setSelected(position);
        initCollage();
    }

    /**
     * Receives the gallery background decoded in onActivityResult and closes the progress dialog
     * that was opened there.
     */
    class SetBackGround implements OnBitmapCropListener {
        @Override
        public void onBitmapCropFinish(final Bitmap bitmap) {
            operationCollageView.setBackground(bitmap);
            // As with a blur background, a template change keeps this picture.
            isChangeBlur = true;
            dismissProcessDialog();
        }
    }

    /**
     * Hands the decoded thumbnails to the template icons. A failure leaves the previous icons in
     * place.
     */
    class MultiImageCropBitmapsAndSet implements ThreadMultiCropBitmaps.OnMultiCropBitmapsListener {
        @Override
        public void onMultiCropBitmapsSuccess(final List<Bitmap> bitmaps) {
            if (listIconsAdapter != null) {
                listIconsAdapter.setImages(bitmaps);
            }
        }

        @Override
        public void onMultiCropBitmapsFail() {
        }

        @Override
        public void onMultiCropBitmapsStart() {
        }
    }

    /**
     * Init border bar
     */
    private void clickAdjustBar() {
        // Opens only when the panel is not already shown, and closes every other panel first.
        if (seekbarAdjustView == null) {
            hideAllBar();
            seekbarAdjustView = new SeekbarAdjustView(this);
            // The slider works in 0.4 steps, the inverse of SeekbarAdjuster. The listener is set
            // after the sliders are filled, so opening the panel changes nothing.
            seekbarAdjustView.setSeekBarInProgress((int) (operationCollageView.getPaddingLayout() / 0.4f));
            // A relativelySize of 3 gives progress 7 (3 / 0.4 = 7.5, truncated). Moving the slider
            // back to 7 then sets 2.8, so the first move snaps the padding to a 0.4 step.
            seekbarAdjustView.setSeekBarSizeProgress((int) (relativelySize / 0.4f));
            seekbarAdjustView.setAdjustBarProgressListener(new SeekbarAdjuster());
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            seekbarAdjustView.clearAnimation();
            seekbarAdjustView.setAnimation(anim);
            secondaryMenu.addView(seekbarAdjustView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Opens only when the panel is closed. Corner roundness maps to the slider at 200 steps per
     * unit: progress 50 sets 0.25, and a roundness of 0.1 shows as 20.
     */
    public void cornerAdjust() {
        if (cornerAdjustView == null) {
            hideAllBar();
            cornerAdjustView = new CornerAdjustView(this);
            cornerAdjustView.setAdjustBarProgressListener(progress ->
                    operationCollageView.setLayoutRound(progress / 200f));
            cornerAdjustView.setSeekRoundBarProgress((int) (operationCollageView.getLayoutRound() * 200f));
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            cornerAdjustView.clearAnimation();
            cornerAdjustView.setAnimation(anim);
            secondaryMenu.addView(cornerAdjustView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Both sliders move in 0.4 steps: progress 10 sets a padding of 4.0. Only the outer value is
     * kept in relativelySize; the inner value is read back from the view when the panel reopens.
     */
    class SeekbarAdjuster implements SeekbarAdjustView.AdjustBarInProgressListener {
        @Override
        public void onProgressChanged(int progress) {
            relativelySize = progress * 0.4f;
            operationCollageView.setAllpadding(relativelySize);
        }

        @Override
        public void onProgressChangePadding(int progress) {
            operationCollageView.setpadding(progress * 0.4f);
        }
    }

    /**
     * Closes everything, including drawing mode, the undo row and the option row of the
     * background, text and brush menus.
     */
    public void hideAllBar() {
        hideAllBar(false, false);
    }

    /**
     * isbg keeps the option row visible while one of its sub-lists opens, and isBrush keeps
     * drawing mode and the undo row. The sticker panel is always closed. An exception stops the
     * remaining steps and is only printed.
     */
    private void hideAllBar(boolean isbg, boolean isBrush) {
        try {
            removeStickerSelect();
            if (!isBrush) {
                stopDraw();
            }
            if (brushView != null && brushView.getVisibility() == View.VISIBLE) {
                brushView.setVisibility(View.GONE);
            }
            if (!isBrush) {
                if (redoView.getVisibility() == View.VISIBLE) {
                    redoView.setVisibility(View.GONE);
                }
            }
            if (iconListView.getVisibility() == View.VISIBLE) {
                iconListView.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
            if (bgListView.getVisibility() == View.VISIBLE) {
                bgListView.setVisibility(View.GONE);
            }
            if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.setVisibility(View.GONE);
            }
            if (!isbg) {
                if (bgOptionlistView.getVisibility() == View.VISIBLE) {
                    bgOptionlistView.setVisibility(View.GONE);
                }
            }
            // Each adjust panel is removed and its field set to null, because the open methods
            // create a panel only when that field is null.
            if (seekbarAdjustView != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
                seekbarAdjustView.clearAnimation();
                seekbarAdjustView.setAnimation(anim);
                secondaryMenu.removeView(seekbarAdjustView);
                seekbarAdjustView = null;
            }
            if (cornerAdjustView != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
                cornerAdjustView.clearAnimation();
                cornerAdjustView.setAnimation(anim);
                secondaryMenu.removeView(cornerAdjustView);
                cornerAdjustView = null;
            }
            // The filter bar is disposed as well as removed; the next filter tap builds a new one.
            if (filterView != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
                filterView.clearAnimation();
                filterView.setAnimation(anim);
                secondaryMenu.removeView(filterView);
                filterView.dispose();
                filterView = null;
            }
            if (filterAdjustView != null) {
                removeAdjustLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BREAK leaves the per-cell view. It cancels the selection, returns the bottom menu (the
     * fastAdapter field, not editMode's local adapter) to its first item, TEMPLATE, and shows the
     * template icons.
     */
    public void selectAdjustmentMode(CollageOptionEnum type) {
        if (type == CollageOptionEnum.BREAK) {
            operationCollageView.cancelSelectLayout();
            fastAdapter.deselect();
            fastAdapter.select(0, true);
            hideSinglePicBar();
        } else if (type == CollageOptionEnum.FLIP) {
            operationCollageView.flipVertical();
        } else if (type == CollageOptionEnum.MIRROR) {
            operationCollageView.flipHorizontal();
        } else if (type == CollageOptionEnum.ROTATE) {
            operationCollageView.rotationSelectLayout();
        } else if (type == CollageOptionEnum.CIRCULAR) {
            operationCollageView.changeShapeSelectLayout();
        } else if (type == CollageOptionEnum.ZOOM_IN) {
            operationCollageView.imageZoomIn();
        } else if (type == CollageOptionEnum.ZOOM_OUT) {
            operationCollageView.imageZoomOut();
        } else if (type == CollageOptionEnum.REPLACE) {
            ReplaceImage();
        }
    }

    /**
     * Asks the picker for exactly one image; onActivityResult handles the result as request 2000
     * and puts it in the selected cell.
     */
    public void ReplaceImage() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("limit", 1);
        intent.putExtra("minimum", 1);
        startActivityForResult(intent, 2000);
    }

    /**
     * Same picker request as ReplaceImage, but onActivityResult handles request 2001 as the
     * collage background.
     */
    public void ReplaceBackGround() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("limit", 1);
        intent.putExtra("minimum", 1);
        startActivityForResult(intent, 2001);
    }

    /**
     * Opens only when no filter bar is shown. The bar's previews are built from the first collage
     * image, opened as a file from its URI string, so list entries must be plain file paths.
     */
    private void onClickAllFilter() {
        if (filterView == null) {
            hideAllBar();
            showProcessDialog();
            Picasso.get().load(new File(uriList.get(0).toString())).centerCrop()
                    .resize(300, 300).into(target);
        }
    }

    /**
     * Kept in a field because Picasso holds targets only weakly; onDestroy cancels it by this
     * reference.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            dismissProcessDialog();
            startFilter(bitmap);
        }

        // On failure the dialog closes and no filter bar opens.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            dismissProcessDialog();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            //no-op here
        }
    };

    /**
     * A bar built here applies each choice to every cell through OnFilterAllListener.
     */
    public void startFilter(Bitmap bitmap) {
        this.filterView = new FilterView(this, bitmap);
        this.filterView.setmListener(new OnFilterAllListener());
        this.secondaryMenu.addView(this.filterView);
    }

    /**
     * The first tap on a filter applies it to every cell. A second tap on the same non-zero
     * position opens the intensity slider instead. For example, 3 applies, 3 again opens the
     * slider, then 5 applies. Position 0 also closes an open slider. gpuFilterRes is updated on
     * every tap, so the slider always uses the last choice.
     */
    protected class OnFilterAllListener implements FilterView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(PESRes object, String title, int count, final int position) {
            if (position == 0 && filterAdjustView != null) {
                removeAdjustLayout();
            }
            gpuFilterRes = (GPUFilterRes) object;
            final int befPosition = allFilterPos;
            allFilterPos = position;
            if (position != 0 && allFilterPos == befPosition) {
                if (filterAdjustView == null) {
                    addAdjustLayout();
                }
            } else {
                // Cells are filtered one after another from the first; recursionFilter closes the
                // dialog when the chain ends.
                List<ImageViewLayout> layoutList = operationCollageView.getPuzzle().getImageViewLayouts();
                if (layoutList != null && object != null) {
                    showProcessDialog();
                    recursionFilter(layoutList,  0, (GPUFilterRes) object);
                }
                if (object instanceof GPUFilterRes) {
                    final GPUFilterRes res = (GPUFilterRes) object;
                    allSeletType = res.getFilterType();
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * Hide single picture bar.
     */
    private void hideSinglePicBar() {
        if (iconListView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            iconListView.clearAnimation();
            iconListView.setAnimation(anim);
            iconListView.setVisibility(View.VISIBLE);
        }
        if (listView2 != null) {
            listView2.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (filterView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            filterView.clearAnimation();
            filterView.setAnimation(anim);
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }
        if (filterAdjustView != null) {
            removeAdjustLayout();
        }
        operationCollageView.cancelSelectLayout();
        operationCollageView.showStickerView();
    }

    /**
     * Same tap rule as OnFilterAllListener, tracked with filterPos, but only the selected cell is
     * filtered. The cell's original image is decoded again at the cell's size, not the 300 px
     * preview. The cell then records the filter type so the bar can preselect it later.
     */
    protected class OnFilterListener implements FilterView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(PESRes object, String title, int count, final int position) {
            if (position == 0 && filterAdjustView != null) {
                removeAdjustLayout();
            }
            gpuFilterRes = (GPUFilterRes) object;
            final int befPosition = filterPos;
            filterPos = position;
            if (position != 0 && filterPos == befPosition) {
                if (filterAdjustView == null) {
                    addAdjustLayout();
                }
            } else {
                showProcessDialog();
                final ImageViewLayout selectedLayout =
                        operationCollageView.getSelectedLayout().getSelectedImageLayout();
                if (selectedLayout != null) {
                    AsyncBitmapCropExecute.asyncBitmapCrop(CollageActivity.this,
                            selectedLayout.getOriImageUri(), selectedLayout.getImageSize(),
                            new OnBitmapCropListener() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bitmap) {
                                    GPUFilter.asyncFilterForType(CollageActivity.this, bitmap,
                                            ((GPUFilterRes) object).getFilterType(), new FilterResultListener());
                                }

                                class FilterResultListener implements OnPostFilteredListener {
                                    @Override
                                    public void postFiltered(Bitmap filterBitmap) {
                                        // The old bitmap is detached from the cell before it is
                                        // recycled, so the view never draws a recycled bitmap. The
                                        // current display matrix is passed along so that the cell
                                        // keeps its position.
                                        Bitmap src = selectedLayout.getmBitmap();
                                        selectedLayout.setImageBitmap(null);
                                        if (src != null && !src.isRecycled()) {
                                            src.recycle();
                                        }
                                        selectedLayout.setImageBitmap(filterBitmap,
                                                selectedLayout.getDisplayMatrix(), 1.0f, 4.0f);
                                        selectedLayout.setGpuFilterType(((GPUFilterRes) object).getFilterType());
                                        dismissProcessDialog();
                                    }
                                }
                            });
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * show single picture bar
     */
    private void showSinglePicBar() {
        if (this.filterView != null) {
            this.secondaryMenu.removeView(this.filterView);
            this.filterView.dispose();
            this.filterView = null;
        }
        final ImageViewLayout selectedLayout =
                operationCollageView.getSelectedLayout().getSelectedImageLayout();
        if (selectedLayout != null && selectedLayout.getOriImageUri() != null) {
            showProcessDialog();
            Glide.with(AppConfig.getInstance())
                    .asBitmap()
                    .apply(new RequestOptions().override(300, 300)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(new File(selectedLayout.getOriImageUri().toString()))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            dismissProcessDialog();
                            startFilterView(bitmap, selectedLayout);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            dismissProcessDialog();
                            startFilterView(selectedLayout.getmBitmap(), selectedLayout);
                        }
                    });
        } else {
            return;
        }
    }

    /**
     * Preselects the cell's current filter so the bar opens on it.
     */
    public void startFilterView(Bitmap bitmap, final ImageViewLayout finalSelectedLayout) {
        this.filterView = new FilterView(this, bitmap);
        this.filterView.setmListener(new OnFilterListener());
        this.secondaryMenu.addView(this.filterView);
        this.filterView.selectFilter(finalSelectedLayout.getGpuFilterType());
        // The bar starts from this cell's own filter, so a tap on another filter applies it.
        filterPos = FilterArtManager.getSingletManager(this).getIndexOf(finalSelectedLayout.getGpuFilterType());
    }

    /**
     * Remove seek bar adjust layout.
     */
    private void removeAdjustLayout() {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                this.filterAdjustView.getHeight());
        animation.setDuration(300);
        this.filterAdjustView.startAnimation(animation);
        this.handler.postDelayed(() -> {
            bottom.removeView(filterAdjustView);
            filterAdjustView = null;
        }, 300);
    }

    /**
     * Add seek bar adjust layout.
     */
    private void addAdjustLayout() {
        // Only one slider exists at a time. It is added invisible and revealed 10 ms later, once
        // it has been laid out, with a slide up from its own height over 300 ms.
        if (this.filterAdjustView == null) {
            this.filterAdjustView = new FilterAdjustView(this);
            this.filterAdjustView.setVisibility(View.INVISIBLE);
            this.bottom.addView(this.filterAdjustView);
            this.handler.postDelayed(() -> {
                filterAdjustView.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                        filterAdjustView.getHeight(), 0.0f);
                animation.setDuration(300);
                filterAdjustView.startAnimation(animation);
            }, 10);
            this.filterAdjustView.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only the value is stored while dragging; the filter runs once, when the
                    // finger lifts.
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
     * Adjust all filter.
     *
     * @param progress The progress
     */
    private void adjustAllFilter(int progress, boolean flag) {
        showProcessDialog();
        adjustAllFilter(progress, operationCollageView.getPuzzle().getImageViewLayouts(), 0, flag, gpuFilterRes.getFilterType());
    }

    /**
     * Adjust all filter.
     *
     * @param progress   The progress
     * @param layoutList The image view layout list
     * @param pos        The position
     */
    private void adjustAllFilter(final int progress, final List<ImageViewLayout> layoutList,
                                 final int pos, final boolean flag, GPUFilterType type) {
        // Builds a new group from the factory's group for the type, setting each filter's mix from
        // the progress. Progress 40 gives a mix of 0.4. The factory must return a
        // GPUImageFilterGroup for the type, or the cast throws.
        GPUImageFilterGroup typeGroup = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, type);
        final GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (GPUImageFilter filter : typeGroup.getFilters()) {
            filter.setMix(range(progress, 0.0f, 1.0f));
            group.addFilter(filter);
        }
        // Single-cell case: the selected cell's original image is decoded again at the cell's size
        // and filtered with the mixed group. The cell's recorded filter type is left unchanged.
        if (!flag) {
            final ImageViewLayout selectedLayout =
                    operationCollageView.getSelectedLayout().getSelectedImageLayout();
            if (selectedLayout != null) {
                int cropSize = selectedLayout.getImageSize();
                AsyncBitmapCropExecute.asyncBitmapCrop(this, selectedLayout.getOriImageUri(), cropSize,
                        new OnBitmapCropListener() {
                            @Override
                            public void onBitmapCropFinish(Bitmap bitmap) {
                                GPUFilter.asyncFilterForFilter(bitmap, group, new FiterListener());
                            }

                            class FiterListener implements OnPostFilteredListener {
                                @Override
                                public void postFiltered(Bitmap mBitmap) {
                                    Bitmap src = selectedLayout.getmBitmap();
                                    selectedLayout.setImageBitmap(null);
                                    if (src != null && !src.isRecycled()) {
                                        src.recycle();
                                    }
                                    selectedLayout.setImageBitmap(mBitmap, selectedLayout.getDisplayMatrix(), 1.0f, 4.0f);
                                    dismissProcessDialog();
                                }
                            }
                        });
            }
        } else {
            // All-cells case: one cell at a time. Each finished cell posts the next one 4 ms later
            // through the handler, so only one decode and filter run at once and the stack does
            // not grow. The dialog closes once pos passes the last cell.
            if (layoutList != null && pos < layoutList.size()) {
                final ImageViewLayout selectedLayout = layoutList.get(pos);
                if (selectedLayout != null) {
                    int cropSize = selectedLayout.getImageSize();
                    AsyncBitmapCropExecute.asyncBitmapCrop(this, selectedLayout.getOriImageUri(), cropSize,
                            new OnBitmapCropListener() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bitmap) {
                                    GPUFilter.asyncFilterForFilter(bitmap, group, new ChainedFilterListener());
                                }

                                class ChainedFilterListener implements OnPostFilteredListener {
                                    @Override
                                    public void postFiltered(Bitmap mBitmap) {
                                        Bitmap src = selectedLayout.getmBitmap();
                                        selectedLayout.setImageBitmap(null);
                                        if (src != null && !src.isRecycled()) {
                                            src.recycle();
                                        }
                                        selectedLayout.setImageBitmap(mBitmap, selectedLayout.getDisplayMatrix(), 1.0f, 4.0f);
                                        handler.postDelayed(new ChainedNext(), 4);
                                    }

                                    class ChainedNext implements Runnable {
                                        @Override
                                        public void run() {
                                            adjustAllFilter(progress, layoutList, pos + 1, flag, type);
                                        }
                                    }
                                }
                            });
                }
            } else {
                dismissProcessDialog();
            }
        }
    }

    /**
     * Range float.
     *
     * @param progress The progress
     * @param min      The value minimum index.
     * @param max      The value maximum value.
     * @return the float
     */
    protected float range(final int progress, final float min, final float max) {
        return (max - min) * progress / 100.0f + min;
    }

    /**
     * Recursion filter.
     *
     * @param list The list
     * @param pos  The position
     * @param gpuFilterRes  The gpuFilterRes
     */
    private void recursionFilter(final List<ImageViewLayout> list, int pos, final GPUFilterRes gpuFilterRes) {
        if (list != null && pos < list.size()) {
            final ImageViewLayout selectedLayout = list.get(pos);

            if (selectedLayout != null) {
                AsyncBitmapCropExecute.asyncBitmapCrop(CollageActivity.this,
                        selectedLayout.getOriImageUri(), selectedLayout.getImageSize(),
                        new OnBitmapCropListener() {
                            @Override
                            public void onBitmapCropFinish(Bitmap bitmap) {
                                GPUFilter.asyncFilterForType(CollageActivity.this, bitmap, gpuFilterRes.getFilterType(),
                                        new RecursiveFilterListener());
                            }

                            class RecursiveFilterListener implements OnPostFilteredListener {
                                @Override
                                public void postFiltered(Bitmap mBitmap) {
                                    Bitmap src = selectedLayout.getmBitmap();
                                    selectedLayout.setImageBitmap(null);
                                    if (src != null && !src.isRecycled()) {
                                        src.recycle();
                                    }
                                    selectedLayout.setImageBitmap(mBitmap, selectedLayout.getDisplayMatrix(), 1.0f, 4.0f);
                                    selectedLayout.setGpuFilterType(gpuFilterRes.getFilterType());
                                    handler.postDelayed(new RecursiveNext(), 4);
                                }

                                class RecursiveNext implements Runnable {
                                    @Override
                                    public void run() {
                                        recursionFilter(list, pos + 1, gpuFilterRes);
                                    }
                                }
                            }
                        });
            }
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * The saved image path reaches SaveImageDialog through the bundle. The dialog is shown under
     * TAG so that onCreate can find it and reattach its listeners after recreation.
     */
    public void showDialogImage(String mCurrentPhotoPath) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_ID", mCurrentPhotoPath);
        dialogFragment = new FullScreenDialogFragment.Builder(this)
                .setTitle(R.string.save_mode)
                .setConfirmButton(R.string.home)
                .setAnimation(true)
                .setToolbar(false)
                .setOnConfirmListener(this)
                .setOnDiscardListener(this)
                .setContent(SaveImageDialog.class, bundle)
                .build();
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Clears the collage views and returns RESULT_CANCELED to the caller before closing; any
     * failure is only printed.
     */
    protected void dialogCancel() {
        try {
            operationCollageView.clearAllViews();
            setResult(android.app.Activity.RESULT_CANCELED);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The exit choice clears the app's cache directory before the screen closes; the other choice
     * only dismisses the dialog.
     */
    public void backPress() {
        new MaterialDialog.Builder(this)
                .content(R.string.exit_warning)
                .positiveText(R.string.exit)
                .onPositive((dialog, which) -> {
                    Utility.clearCacheDirectory();
                    dialogCancel();
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onConfirm(@Nullable Bundle bundle) {

    }

    /**
     * Discarding the save dialog hands control back to the collage view's drawing state.
     */
    @Override
    public void onDiscard() {
        operationCollageView.onBackForDraw();
    }

    /**
     * Stores the pair that onCreate reads back when savedInstanceState is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(FILE_URI_LIST_KEY, uriList);
        outState.putInt(TEMPLATE_NO, templateNumber);
    }

    /**
     * Shows the per-cell option row in place of the bottom row and builds a new adapter on every
     * call. The local fastAdapter hides the field of the same name, so the bottom menu's adapter
     * is not replaced. Taps go to selectAdjustmentMode.
     */
    public void editMode() {
        isSavedImage = false;
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (listView2 != null) {
            listView2.setVisibility(View.GONE);
        }
        hideAllBar();
        final ItemAdapter<CollageAdapter> itemAdapter = new ItemAdapter<>();
        final FastAdapter<CollageAdapter> fastAdapter = FastAdapter.with(itemAdapter);
        this.listView.setAdapter(fastAdapter);
        itemAdapter.add(createOptionList());
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {
            selectAdjustmentMode(item.mode);
            return true;
        });
    }

    /**
     * The order here is the order of the per-cell option row.
     */
    public static ArrayList<CollageAdapter> createOptionList() {
        ArrayList<CollageAdapter> modes = new ArrayList<>();
        modes.add(new CollageAdapter(CollageOptionEnum.BREAK));
        modes.add(new CollageAdapter(CollageOptionEnum.REPLACE));
        modes.add(new CollageAdapter(CollageOptionEnum.ZOOM_IN));
        modes.add(new CollageAdapter(CollageOptionEnum.ZOOM_OUT));
        modes.add(new CollageAdapter(CollageOptionEnum.FLIP));
        modes.add(new CollageAdapter(CollageOptionEnum.MIRROR));
        modes.add(new CollageAdapter(CollageOptionEnum.ROTATE));
        modes.add(new CollageAdapter(CollageOptionEnum.CIRCULAR));
        return modes;
    }

    /**
     * STICKER and SHADOW are not selectable, so they act on every tap and never stay highlighted.
     */
    protected ArrayList<CollageBottomMode> createBottomOptionList() {
        ArrayList<CollageBottomMode> modes = new ArrayList<>();
        modes.add(new CollageBottomMode(CollageBottomEnum.TEMPLATE));
        modes.add(new CollageBottomMode(CollageBottomEnum.FILTER));
        modes.add(new CollageBottomMode(CollageBottomEnum.CORNER));
        modes.add(new CollageBottomMode(CollageBottomEnum.ADJUST));
        modes.add(new CollageBottomMode(CollageBottomEnum.STICKER).withSelectable(false));
        modes.add(new CollageBottomMode(CollageBottomEnum.TEXT));
        modes.add(new CollageBottomMode(CollageBottomEnum.BACKGROUND));
        modes.add(new CollageBottomMode(CollageBottomEnum.BRUSH));
        modes.add(new CollageBottomMode(CollageBottomEnum.SHADOW).withSelectable(false));
        return modes;
    }

    /**
     * TEMPLATE, the first item, starts selected to match the visible template icons. A tap on a
     * selected item opens its panel, and a tap on an unselected selectable item closes all panels.
     * SHADOW and STICKER clear the selection and run their action each time.
     */
    public void clickBottomView() {
        final ItemAdapter<CollageBottomMode> itemAdapter = new ItemAdapter<>();
        fastAdapter = FastAdapter.with(itemAdapter);
        this.listView2.setAdapter(fastAdapter);
        itemAdapter.add(createBottomOptionList());
        fastAdapter.withSelectable(true);
        fastAdapter.select(0);
        fastAdapter.withOnClickListener((OnClickListener<CollageBottomMode>) (view, adapter, item, position) -> {
            if (item.isSelected()) {
                setOnClickbottomMode(item.mode);
            } else {
                if (item.mode != CollageBottomEnum.SHADOW && item.mode != CollageBottomEnum.STICKER) {
                    hideAllBar();
                } else {
                    fastAdapter.deselect();
                    setOnClickbottomMode(item.mode);
                }
            }
            return true;
        });
    }

    /**
     * TEMPLATE animates in only when the icons are hidden. SHADOW flips the view's own shadow
     * state and sets isTouch, so template changes keep the user's choice. FILTER sets allFlag, so
     * later intensity changes apply to every cell.
     */
    public void setOnClickbottomMode(CollageBottomEnum mode) {
        if (mode == CollageBottomEnum.TEMPLATE) {
            if (iconListView.getVisibility() == View.GONE) {
                hideAllBar();
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
                iconListView.clearAnimation();
                iconListView.setAnimation(anim);
                iconListView.setVisibility(View.VISIBLE);
            }
        } else if (mode == CollageBottomEnum.ADJUST) {
            clickAdjustBar();
        } else if (mode == CollageBottomEnum.BRUSH) {
            clickBrushView();
        } else if (mode == CollageBottomEnum.BACKGROUND) {
            clickBgView();
        } else if (mode == CollageBottomEnum.STICKER) {
            addStickerSelect();
        } else if (mode == CollageBottomEnum.CORNER) {
            cornerAdjust();
        } else if (mode == CollageBottomEnum.TEXT) {
            addStickerText();
        } else if (mode == CollageBottomEnum.SHADOW) {
            hideAllBar();
            shadowSelected = !operationCollageView.isShadow();
            operationCollageView.setShadow(shadowSelected);
            isTouch = true;
        } else if (mode == CollageBottomEnum.FILTER) {
            allFlag = true;
            onClickAllFilter();
        }
    }

    /**
     * The text options share the option row and the brushAdapter field with the brush menu, and
     * the brush drawing layer is hidden while they are open. ADD places a centred blue text
     * sticker. FONT and COLOR close the opacity panel before opening their lists.
     */
    private void addStickerText() {
        hideAllBar();
        bgOptionlistView.setVisibility(View.VISIBLE);
        final ItemAdapter<TextAdapter> itemAdapter = new ItemAdapter<>();
        operationCollageView.brushDrawingView.setVisibility(View.GONE);
        brushAdapter = FastAdapter.with(itemAdapter);
        this.bgOptionlistView.setAdapter(brushAdapter);
        itemAdapter.add(TextListData.createOptionList());
        brushAdapter.withSelectable(true);
        brushAdapter.withOnClickListener((OnClickListener<TextAdapter>) (view, adapter, item, position) -> {
            switch (item.mode) {
                case ADD:
                    TextSticker textSticker = new TextSticker(getApplicationContext());
                    textSticker.setText(getResources().getString(R.string.edit_your_text));
                    textSticker.setTextColor(Color.BLUE);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    textSticker.resizeText();
                    operationCollageView.addTextSticker(textSticker);
                    break;
                case EDIT:
                    Utility.alertDialog(CollageActivity.this, operationCollageView.stickerView);
                    break;
                case FONT:
                    CollageActivity.this.textView.setVisibility(View.GONE);
                    clickFontBGMode();
                    break;
                case COLOR:
                    CollageActivity.this.textView.setVisibility(View.GONE);
                    clickColorTextMode();
                    break;
                case OPACITY:
                    clickTextBGMode();
                    break;
            }
            return true;
        });
    }

    private void clickTextBGMode() {
        CollageActivity.this.textView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the font list without hideAllBar, so the text option row stays. A chosen typeface
     * applies only when the current sticker is text; after the change the text is resized and
     * replaced so the sticker redraws with new bounds.
     */
    private void clickFontBGMode() {
        colorListView.setVisibility(View.VISIBLE);
        final ItemAdapter<FontPickerModel> itemAdapter = new ItemAdapter<>();
        final FastAdapter<FontPickerModel> fastAdapter = FastAdapter.with(itemAdapter);
        this.colorListView.setAdapter(fastAdapter);
        itemAdapter.add(TextFonts.getDefaultFonts(getApplicationContext()));
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {

            if (operationCollageView.stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setText(((TextSticker) operationCollageView.stickerView.getCurrentSticker()).getText());
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setTypeface(item.typeface);
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_CENTER);
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).resizeText();
                operationCollageView.stickerView.replace(operationCollageView.stickerView.getCurrentSticker());
                operationCollageView.stickerView.invalidate();
            }
            return true;
        });
    }

    /**
     * GALLERY is not selectable, so it always falls through and opens the picker. A selected
     * category opens its image list; tapping it again closes the sub-lists but keeps this option
     * row.
     */
    public void clickBgView() {
        hideAllBar();
        bgOptionlistView.setVisibility(View.VISIBLE);
        final ItemAdapter<BGAdapter> itemAdapter = new ItemAdapter<>();
        final FastAdapter<BGAdapter> fastAdapter = FastAdapter.with(itemAdapter);
        this.bgOptionlistView.setAdapter(fastAdapter);
        itemAdapter.add(getBGImage());
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {
            if (item.isSelected()) {
                setBGModeClick(item.mode);
            } else {
                if (item.mode == BGenum.GALLERY) {
                    ReplaceBackGround();
                } else {
                    hideAllBar(true, false);
                }
            }
            return true;
        });
    }

    public static ArrayList<BGAdapter> getBGImage() {
        ArrayList<BGAdapter> modes = new ArrayList<>();
        modes.add(new BGAdapter(BGenum.GALLERY).withSelectable(false));
        // The blur background choice is offered only on Android 5.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            modes.add(new BGAdapter(BGenum.BLUR));
        }
        modes.add(new BGAdapter(BGenum.FLOWER));
        modes.add(new BGAdapter(BGenum.COLOR));
        modes.add(new BGAdapter(BGenum.ART));
        modes.add(new BGAdapter(BGenum.NIGHT));
        modes.add(new BGAdapter(BGenum.NATURE));
        modes.add(new BGAdapter(BGenum.LIGHT));
        modes.add(new BGAdapter(BGenum.INTERIOR));
        return modes;
    }

    public static ArrayList<BGAdapter> getOverlayImage() {
        ArrayList<BGAdapter> modes = new ArrayList<>();
        modes.add(new BGAdapter(BGenum.LIGHT));
        modes.add(new BGAdapter(BGenum.FLOWER));
        modes.add(new BGAdapter(BGenum.COLOR));
        modes.add(new BGAdapter(BGenum.ART));
        modes.add(new BGAdapter(BGenum.NIGHT));
        modes.add(new BGAdapter(BGenum.NATURE));
        modes.add(new BGAdapter(BGenum.TYPE));
        return modes;
    }

    /**
     * GALLERY is handled in clickBgView; each other category opens its asset list.
     */
    public void setBGModeClick(BGenum mode) {
        if (mode == BGenum.BLUR) {
            clickBlurBg();
        } else if (mode == BGenum.FLOWER) {
            clickBGMode(AssetsData.getBGFlower());
        } else if (mode == BGenum.COLOR) {
            clickBGMode(AssetsData.getBGColor());
        } else if (mode == BGenum.ART) {
            clickBGMode(AssetsData.getBGArt());
        } else if (mode == BGenum.NIGHT) {
            clickBGMode(AssetsData.getBGNight());
        } else if (mode == BGenum.NATURE) {
            clickBGMode(AssetsData.getBGNature());
        } else if (mode == BGenum.LIGHT) {
            clickBGMode(AssetsData.getBGLight());
        } else if (mode == BGenum.INTERIOR) {
            clickBGMode(AssetsData.getBGInterior());
        }
    }

    /**
     * Keeps the background option row and replaces the sub-list content; a tap sets that image as
     * the collage background.
     */
    public void clickBGMode(final ArrayList<BGImageAdapterMode> list) {
        hideAllBar(true, false);
        bgListView.setVisibility(View.VISIBLE);
        final ItemAdapter<BGImageAdapterMode> itemAdapter = new ItemAdapter<>();
        final FastAdapter<BGImageAdapterMode> fastAdapter = FastAdapter.with(itemAdapter);
        this.bgListView.setAdapter(fastAdapter);
        itemAdapter.add(list);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {
            operationCollageView.setBackground(item);
            isBgBlur = false;
            return true;
        });
    }

    /**
     * Collects the distinct original images of the filled cells in cell order, comparing them as
     * strings. Cells A, B, A give [A, B]. That order is what lets a blur item's position index
     * this list.
     */
    public void clickBlurBg() {
        uris = new ArrayList<>();
        List<ImageViewLayout> imageViewLayoutList = this.operationCollageView.getPuzzle().getImageViewLayouts();
        if (imageViewLayoutList != null) {
            for (ImageViewLayout viewLayout : imageViewLayoutList) {
                Uri uri = viewLayout.getOriImageUri();
                if (uri != null) {
                    boolean isNew = true;
                    for (Uri added : uris) {
                        String uriStr = added.toString();
                        if (uriStr != null && uriStr.equals(uri.toString())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        uris.add(uri);
                    }
                }
            }
        }
        startBlurProcess();
    }

    /**
     * Runs in the background through Bolts. Each image is decoded at 100 or 160, cropped to a
     * centred square, blurred, lightened by white at alpha 51 (20 %) and saved as a temporary
     * file. The continuation runs on the UI thread, closes the dialog, and shows the list only
     * when the task did not fault and produced files.
     */
    public void startBlurProcess() {
        showProcessDialog();
        Task.callInBackground(() -> {
            List<File> list = new ArrayList<>();
            int size = Utility.isMinScreen() ? 100 : 160;
            for (int i = 0; i < uris.size(); i++) {
                Bitmap source = ImageUtilHelper.CropItemImage(CollageActivity.this, uris.get(i), size);
                Bitmap cropped = UnitCropBitmap.cropCenterScaleBitmap(source, size, size);
                if (source != null && !source.isRecycled()) {
                    source.recycle();
                }
                Bitmap bitmap;
                try {
                    bitmap = FastBlurFilter.blur(cropped, 11, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.argb(51, 255, 255, 255));
                }
                File file = Utility.SaveTempImage(bitmap);
                list.add(file);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            return list;
        }).continueWith(task -> {
            dismissProcessDialog();
            if (!task.isFaulted()) {
                List<File> list = task.getResult();
                if (list != null && list.size() > 0) {
                    clickBlurBGMode(list);
                }
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Keeps the option row and lists one blurred preview per distinct image. A tap sets the blur
     * from uris at the same position, and marks the background as user-chosen so a template change
     * keeps it.
     */
    public void clickBlurBGMode(final List<File> files) {
        hideAllBar(true, false);
        bgListView.setVisibility(View.VISIBLE);
        final ItemAdapter<BlurBgADMode> itemAdapter = new ItemAdapter<>();
        final FastAdapter<BlurBgADMode> fastAdapter = FastAdapter.with(itemAdapter);
        this.bgListView.setAdapter(fastAdapter);
        itemAdapter.add(getBlurBGImage(files));
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {
            operationCollageView.setBlurBackground(uris.get(position));
            isChangeBlur = true;
            isBgBlur = true;
            return true;
        });
    }

    /**
     * Preview IDs count from 1 in file order: B1, B2 and so on.
     */
    public ArrayList<BlurBgADMode> getBlurBGImage(final List<File> files) {
        int num = 1;
        ArrayList<BlurBgADMode> modes = new ArrayList<>();
        for (File file : files) {
            String ID = "B" + Integer.toString(num);
            modes.add(new BlurBgADMode(file.getPath(), ID));
            num++;
        }
        return modes;
    }

    /**
     * Shows the brush drawing layer and the brush option row. Each tap on PENCIL, ERASER or
     * another drawing mode is remembered, while SIZE and COLOR are not. SIZE is not selectable: it
     * opens the size panel with opacity for the pencil and without it for the eraser. Any other
     * tap that leaves an item unselected hides the panel. Selecting index 0 at the end starts on
     * PENCIL.
     */
    public void clickBrushView() {
        hideAllBar();
        bgOptionlistView.setVisibility(View.VISIBLE);
        final ItemAdapter<BrushOptAdapter> itemAdapter = new ItemAdapter<>();
        brushAdapter = FastAdapter.with(itemAdapter);
        this.bgOptionlistView.setAdapter(brushAdapter);
        itemAdapter.add(getBrushItem());
        brushAdapter.withSelectable(true);
        operationCollageView.brushDrawingView.setVisibility(View.VISIBLE);
        brushAdapter.withOnClickListener((OnClickListener<BrushOptAdapter>) (view, adapter, item, position) -> {
            if (item.mode != BrushEnum.SIZE && item.mode != BrushEnum.COLOR) {
                currentMode = item.mode;
            }
            if (item.isSelected()) {
                brushClick(item.mode);
            } else {
                if (item.mode == BrushEnum.SIZE) {
                    if (currentMode == BrushEnum.PENCIL) {
                        brushView.setVisibility(View.VISIBLE);
                        viewOpacity.setVisibility(View.VISIBLE);
                        brushSize.setProgress((int) operationCollageView.getBrushSize());
                        brushOpacity.setProgress(operationCollageView.getOpacity());
                    } else if (currentMode == BrushEnum.ERASER) {
                        brushView.setVisibility(View.VISIBLE);
                        viewOpacity.setVisibility(View.GONE);
                        brushSize.setProgress((int) operationCollageView.getEraserSize());
                    }
                } else {
                    brushView.setVisibility(View.GONE);
                }
            }
            return true;
        });
        brushAdapter.select(0, true);
    }

    /**
     * Pencil and eraser close the size panel, show undo and redo, and switch the view's drawing
     * mode. COLOR opens the colour list instead.
     */
    public void brushClick(BrushEnum mode) {
        if (mode == BrushEnum.PENCIL) {
            brushView.setVisibility(View.GONE);
            redoView.setVisibility(View.VISIBLE);
            startDraw();
        } else if (mode == BrushEnum.ERASER) {
            brushView.setVisibility(View.GONE);
            redoView.setVisibility(View.VISIBLE);
            startEraser();
        } else if (mode == BrushEnum.COLOR) {
            clickColorBGMode();
        }
    }

    /**
     * PENCIL must stay first: clickBrushView and clickColorBGMode select index 0 to return to it.
     */
    public ArrayList<BrushOptAdapter> getBrushItem() {
        ArrayList<BrushOptAdapter> modes = new ArrayList<>();
        modes.add(new BrushOptAdapter(BrushEnum.PENCIL));
        modes.add(new BrushOptAdapter(BrushEnum.ERASER));
        modes.add(new BrushOptAdapter(BrushEnum.COLOR));
        modes.add(new BrushOptAdapter(BrushEnum.SIZE).withSelectable(false));
        return modes;
    }

    /**
     * Show collage dialog when doing something with collage view.
     */
    public class ShowCollageDialog implements OperationCollageView.CollageLoadingListener {
        ShowCollageDialog() {
        }

        @Override
        public void startLoading() {
            handler.post(new DialogShow());
        }

        @Override
        public void endLoading() {
            handler.post(new DialogDismiss());
        }

        /**
         * Show collage dialog
         */
        class DialogShow implements Runnable {
            @Override
            public void run() {
                showProcessDialog();
            }
        }

        /**
         * Dismiss collage dialog
         */
        class DialogDismiss implements Runnable {
            @Override
            public void run() {
                dismissProcessDialog();
            }
        }
    }

    /**
     * Builds the panel only when none is open, after closing the other panels. It opens on the
     * last used page, and a pick adds the sticker, remembers its page and closes the panel.
     */
    private void addStickerSelect() {
        if (stickerComponent == null) {
            hideAllBar();
            stickerComponent = new StickerComponent(this);
            stickerMenu.addView(stickerComponent);
            stickerMenu.setVisibility(View.VISIBLE);
            stickerComponent.setPagerItem(stickerIndex);
            stickerComponent.setOnStickerItemClickListener(new StickerComponent.OnStickerItemClickListener() {
                @Override
                public void stickerItemClick(StickerRes item, int selectPagerIndex,
                                             int selIndex, List<StickerRes> list) {
                    stickerIndex = selectPagerIndex;
                    addSticker(item);
                    removeStickerSelect();
                }
            });
            stickerComponent.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeStickerSelect();
                }
            });
        }
    }

    /**
     * Disposes the panel and sets the field to null; onBackPressed and addStickerSelect test that
     * field to see whether the panel is open.
     */
    private void removeStickerSelect() {
        try {
            if (stickerComponent != null) {
                stickerMenu.removeView(stickerComponent);
                stickerComponent.dispose();
                stickerComponent = null;
                stickerMenu.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The centre value uses the screen width for both coordinates, after integer division: a width
     * of 1081 gives 540. A group passes each of its items on with an offset based on its index.
     */
    private void addSticker(StickerRes sticker) {
        float xT = MobResolutionInfoUtil.screenWidth(this) / 2;
        float yT = MobResolutionInfoUtil.screenWidth(this) / 2;

        if (sticker instanceof StickerGroupRes) {
            List<StickerRes> items = ((StickerGroupRes) sticker).getItem();
            for (int i = 0; i < items.size(); i++) {
                StickerRes item = items.get(i);
                addSticker(item, xT + xOffset(i, items.size()), yT + yOffset(i, items.size()));
            }
        } else {
            addSticker(sticker, xT, yT);
        }
    }

    private void startDraw() {
        operationCollageView.setBrushDrawingMode(true);
    }

    private void stopDraw() {
        operationCollageView.setBrushDrawingMode(false);
    }

    public void startEraser() {
        operationCollageView.brushEraser();
    }

    /**
     * Wraps the sticker's local bitmap in a drawable sticker and hands it to the collage view.
     */
    private void addSticker(StickerRes sticker, float x, float y) {
        DrawableSticker item = new DrawableSticker(new BitmapDrawable(getResources(), sticker.getLocalImageBitmap()));
        operationCollageView.addSticker(item);
    }

    /**
     * Index 1 and index 3 shift by a quarter of the screen width. Index 2 shifts by an eighth only
     * in groups of at most three items, and by 0 otherwise. Every other index gives 0. With width
     * 1080, index 1 gives 270 and index 2 of three gives 135.
     */
    private int xOffset(int selectIndex, int count) {
        switch (selectIndex) {
            case 0:
                return 0;
            case 1:
                return MobResolutionInfoUtil.screenWidth(this) / 4;
            case 2:
                return count > 3 ? 0 : MobResolutionInfoUtil.screenWidth(this) / 8;
            case 3:
                return MobResolutionInfoUtil.screenWidth(this) / 4;
        }
        return 0;
    }

    /**
     * Index 2 and index 3 shift down by a sixth of the screen width (180 for 1080), and every
     * other index by 0.
     */
    private int yOffset(int selectIndex, int count) {
        switch (selectIndex) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return MobResolutionInfoUtil.screenWidth(this) / 6;
            case 3:
                return MobResolutionInfoUtil.screenWidth(this) / 6;
        }
        return 0;
    }

    /**
     * Any touch on the collage closes the brush size panel.
     */
    @Override
    public void onTouch() {
        if (brushView != null && brushView.getVisibility() == View.VISIBLE) {
            brushView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the brush option row. A chosen colour is set on the brush, index 0 (PENCIL) is
     * selected again, and the lists close while drawing mode and the undo row stay. brushAdapter
     * must hold the brush menu at this point.
     */
    public void clickColorBGMode() {
        hideAllBar(true, false);
        colorListView.setVisibility(View.VISIBLE);
        final ItemAdapter<ColorPickerModel> itemAdapter = new ItemAdapter<>();
        final FastAdapter<ColorPickerModel> fastAdapter = FastAdapter.with(itemAdapter);
        this.colorListView.setAdapter(fastAdapter);
        itemAdapter.add(BrushColor.getDefaultColors(this));
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {
            operationCollageView.setBrushColor(item.color);
            brushAdapter.deselect();
            brushAdapter.select(0, true);
            hideAllBar(true, true);
            return true;
        });
    }

    /**
     * Like clickColorBGMode but for text: the colour applies only to a current text sticker, which
     * is then resized and replaced. The lists close only when a text sticker received the colour.
     */
    public void clickColorTextMode() {
        hideAllBar(true, false);
        colorListView.setVisibility(View.VISIBLE);
        final ItemAdapter<ColorPickerModel> itemAdapter = new ItemAdapter<>();
        final FastAdapter<ColorPickerModel> fastAdapter = FastAdapter.with(itemAdapter);
        this.colorListView.setAdapter(fastAdapter);
        itemAdapter.add(BrushColor.getDefaultColors(this));
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener((view, adapter, item, position) -> {
            if (operationCollageView.stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setText(((TextSticker) operationCollageView.stickerView.getCurrentSticker()).getText());
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setTextColor(item.color);
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_CENTER);
                ((TextSticker) operationCollageView.stickerView.getCurrentSticker()).resizeText();
                operationCollageView.stickerView.replace(operationCollageView.stickerView.getCurrentSticker());
                operationCollageView.stickerView.invalidate();
                hideAllBar(true, true);
            }
            return true;
        });
    }
}
