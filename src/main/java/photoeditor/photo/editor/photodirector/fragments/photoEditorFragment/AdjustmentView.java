/*
 * Runs a four-step brightness, contrast, saturation and sharpen filter chain on the shared edit
 * fragment's GL surface view and lets the user tune one step at a time. onCreateView loads the
 * main bitmap into that view, installs the chain and adds one button per step. Clicking a button
 * makes its AdjustConfig active and moves the seek bar to that config's stored slider position,
 * and setIntensity maps a slider fraction to a filter value for the chain slot at the config's
 * index. applyAdjustedImage commits the rendered result as the new main bitmap, while backToMain
 * resets every step and hides the adjustment controls.
 */
package photoeditor.photo.editor.photodirector.fragments.photoEditorFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class AdjustmentView extends BaseEditFragment {
    // Basic
    public static final String BASIC_FILTER_CONFIG = "@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";
    /**
     * Entries line up by position with BASIC_FILTER_ICONS, mAdjustConfigs and the steps of
     * BASIC_FILTER_CONFIG. onCreateView loops over this array's length and indexes the other two
     * with the same counter, so all of them must keep the same count and order.
     */
    protected static final String[] BASIC_FILTER_NAMES = {
            "Brightness",
            "Contrast",
            "Saturation",
            "Sharpen",
    };
    protected static final CommunityMaterial.Icon[] BASIC_FILTER_ICONS = {
            CommunityMaterial.Icon.cmd_brightness_1,
            CommunityMaterial.Icon.cmd_contrast,
            CommunityMaterial.Icon.cmd_decagram,
            CommunityMaterial.Icon.cmd_circle_slice_8,
    };

    /**
     * Null until the first adjustment button is clicked.
     */
    public  AdjustConfig mActiveConfig = null;

    /**
     * Describes one step of the filter chain: index is the step's slot in BASIC_FILTER_CONFIG, and
     * min, origin and max bound the value the slider can produce.
     */
    public class AdjustConfig {
        public int index;
        public float minValue;
        public float originValue;
        public float maxValue;
        /**
         * Slider position in the range 0 to 1. The default of 0.5 maps through calcIntensity to
         * originValue, so an untouched step stays neutral; setActiveConfig reads it to restore the
         * seek bar.
         */
        public float slierIntensity = 0.5f;
        /**
         * The filter value last sent to the view, which starts at originValue.
         */
        public float intensity;

        public AdjustConfig(int id, float min, float origin, float max) {
            index = id;
            minValue = min;
            originValue = origin;
            maxValue = max;
            intensity = origin;
        }

        /**
         * Piecewise linear map with two slopes: 0 gives min, 0.5 gives origin and 1 gives max, and
         * inputs outside 0..1 are clamped. For contrast (0.1, 1, 3), 0.25 gives 0.1 + 0.9 * 0.25 *
         * 2 = 0.55, and 0.75 gives 3 + (1 - 3) * 0.25 * 2 = 2.0.
         */
        protected float calcIntensity(float progress) {
            float ret;

            if(progress <= 0.0f)
                ret = minValue;
            else if(progress >= 1.0f)
                ret = maxValue;
            else if(progress <= 0.5f) {
                ret = minValue + (originValue - minValue) * progress * 2.0f;
            } else {
                ret = maxValue + (originValue - maxValue) * (1.0f - progress) * 2.0f;
            }
            return ret;
        }

        public void setIntensity(float intensity, boolean bUpdate) {
            // Without a GL view the call does nothing, and the slider position is not stored
            // either.
            if(imageEditFragment.glSurfaceView == null)
                return;
            slierIntensity = intensity;
            this.intensity = calcIntensity(intensity);
            imageEditFragment.glSurfaceView.setFilterIntensityForIndex(this.intensity, index, bUpdate);
            // The new value only reaches the screen once the view renders again.
            imageEditFragment.glSurfaceView.requestRender();
        }
    }

    /**
     * Each origin value is the neutral value written in BASIC_FILTER_CONFIG. The sharpen range is
     * lopsided, so the upper half of the slider spans 10 units and the lower half only 1.
     */
    public AdjustConfig[] mAdjustConfigs = {
            new AdjustConfig(0, -1.0f, 0.0f, 1.0f),
            new AdjustConfig(1, 0.1f, 1.0f, 3.0f),
            new AdjustConfig(2, 0.0f, 1.0f, 3.0f),
            new AdjustConfig(3, -1.0f, 0.0f, 10.0f),
    };


    /**
     * A text button tied to one AdjustConfig, which it makes active on click.
     */
    public class AdjustButton extends TextView implements View.OnClickListener {
        AdjustConfig mConfig;
        public AdjustButton(Context context, AdjustConfig config) {
            super(context);
            mConfig = config;
            this.setOnClickListener( this);
        }


        @Override
        public void onClick(View view) {
            setActiveConfig(mConfig);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Each session starts from the current main bitmap, so it builds on the last committed
        // image.
        imageEditFragment. glSurfaceView.setImageBitmap(imageEditFragment.getMainBit());

        imageEditFragment.glSurfaceView. setFilterWithConfig(BASIC_FILTER_CONFIG);
        imageEditFragment.glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);


        // backToMain removes these buttons, which keeps a later onCreateView from adding a second
        // set.
        for(int i = 0; i != BASIC_FILTER_NAMES.length; ++i) {
            AdjustButton v = new AdjustButton(getContext(), mAdjustConfigs[i]);
            v.setText(BASIC_FILTER_NAMES[i]);
            v.setTextColor(AppConfig.getAppResources().getColor(R.color.grey500));
            v.setPadding(10, 10, 10, 10);
            v.setCompoundDrawablesWithIntrinsicBounds(null, Icon.getIconColorSize(
                    BASIC_FILTER_ICONS[i], AppConfig.getAppResources().getColor(R.color.grey500), 32), null, null);
            imageEditFragment.adjust_layout.addView(v);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void backToMain() {
        // The reset is queued on the GL thread, so it can finish after the visibility changes
        // below.
        resetBtnClicked();
        imageEditFragment.seekLayout.setVisibility(View.GONE);

        imageEditFragment.mainImage.setVisibility(View.VISIBLE);
        imageEditFragment.glSurfaceView.setVisibility(View.INVISIBLE);

        imageEditFragment.textView.setVisibility(View.GONE);
        // Clearing the layout here is what lets the next session add its buttons to an empty
        // layout.
        imageEditFragment.adjust_layout.removeAllViews();
        imageEditFragment.adjust_layout.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {

    }

    /**
     * Runs on the GL thread through queueEvent because the image handler is used there. It
     * restores every step to its origin value, reverts the image, and then processes the chain and
     * redraws once.
     */
    public void resetBtnClicked() {
        imageEditFragment.glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                CGEImageHandler handler = imageEditFragment.glSurfaceView.getImageHandler();
                for(AdjustConfig config : mAdjustConfigs) {
                    // Passing false defers processing, so the filters run only once, in the
                    // processFilters call below.
                    handler.setFilterIntensityAtIndex(config.originValue, config.index, false);
                }
                handler.revertImage();
                handler.processFilters();
                imageEditFragment.glSurfaceView.requestRender();
            }
        });
    }

    /**
     * Holds the last bitmap committed by applyAdjustedImage.
     */
    protected Bitmap currentBitmap;

    public void applyAdjustedImage() {

        // The result arrives through a callback on the GL thread, so it is committed from a post
        // to the main thread once it is there.
        Handler handler = new Handler();
        imageEditFragment.glSurfaceView.getResultBitmap(bitmap -> handler.post(() -> {
            currentBitmap = bitmap;
            imageEditFragment. changeMainBitmap(currentBitmap,true);
            // backToMain runs only after the commit because it resets the GL view that produced
            // the result.
            backToMain();
        }));

    }
    public void setActiveConfig(AdjustConfig config) {

        mActiveConfig = config;

        imageEditFragment.seekLayout.setVisibility(View.VISIBLE);
        // The stored fraction is scaled by the bar's maximum. With a maximum of 100, the default
        // 0.5 sets the bar to 50.
        imageEditFragment.seekBar.setProgress((int)(mActiveConfig.slierIntensity * imageEditFragment.seekBar.getMax()));
    }


}
