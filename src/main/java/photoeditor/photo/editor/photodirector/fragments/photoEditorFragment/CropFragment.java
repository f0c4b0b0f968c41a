/*
 * Lets the user frame a crop on the shared crop view and writes the cropped result back as the
 * main bitmap. onCreateView inflates the thumbnail strip, prepares a new destination file, clears
 * the overlay's aspect ratio, and connects the ratio adapter and the custom button. Picking a
 * ratio fixes the frame to it, and custom switches to a freely resizable frame that starts square.
 * applyCropImage leaves unchanged if no ratio was ever chosen; otherwise it crops into
 * saveConfig's destination and, after a delay, reads that file from the cache directory and
 * commits it.
 */
package photoeditor.photo.editor.photodirector.fragments.photoEditorFragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.adapter.AspectRatioPreviewAdapter;
import photoeditor.photo.editor.photodirector.crop.AspectRatio;
import photoeditor.photo.editor.photodirector.crop.CropIwaView;
import photoeditor.photo.editor.photodirector.crop.config.ConfigChangeListener;
import photoeditor.photo.editor.photodirector.crop.config.CropIwaSaveConfig;
import photoeditor.photo.editor.photodirector.crop.image.CropIwaResultReceiver;
import photoeditor.photo.editor.photodirector.data.CropGallery;

public class CropFragment extends BaseEditFragment implements ConfigChangeListener, AspectRatioPreviewAdapter.OnNewSelectedListener, CropIwaResultReceiver.Listener {

    RecyclerView thumbListView;
    TextView custom;
    private CropIwaView cropIwaView;

    View mainView;

    AspectRatioPreviewAdapter ratioPreviewAdapter;

    /**
     * Builds a fresh empty destination file on every onCreateView. readCroppedImage reads that same
     * destination back.
     */
    private static CropIwaSaveConfig.Builder saveConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_edit_image_filter_menu, null);

        thumbListView = mainView.findViewById(R.id.thumbnails);

        // saveConfig is static, so readCroppedImage in any instance reads the file created by the
        // most recent onCreateView.
        saveConfig = new CropIwaSaveConfig.Builder(CropGallery.createNewEmptyFile());

        custom = mainView.findViewById(R.id.custom);
        custom.setVisibility(View.VISIBLE);
        cropIwaView = imageEditFragment.cropView;
        // A null ratio means no crop has been chosen, and applyCropImage relies on that.
        cropIwaView.configureOverlay().setAspectRatio(null);

        initHorizontalList();
        return mainView;
    }

    private void initHorizontalList() {
        // horizontal RecyclerView
        ratioPreviewAdapter = new AspectRatioPreviewAdapter();

        ratioPreviewAdapter.setListener(this);

        thumbListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        thumbListView.setAdapter(ratioPreviewAdapter);

        // Registers this fragment for image config changes; its onConfigChanged does nothing.
        imageEditFragment.cropView.configureImage().addConfigChangeListener(this);

        bindDataToAdapter();

    }

    private void bindDataToAdapter() {
        custom.setOnClickListener(view -> {
            // Starts the free frame at 1:1 and then enables dynamic crop so the user can reshape
            // it. Each configure call is applied on its own.
            cropIwaView.configureOverlay().setAspectRatio(new AspectRatio(1, 1)).apply();
            cropIwaView.configureOverlay().setDynamicCrop(true).apply();
        });
    }

    /**
     * Deletes the URI through the app's content resolver and returns the number of rows removed.
     * Any Throwable from the delete is printed and the result is 0.
     */
    private int removeAndCount(Uri uri) {
        int num = 0;
        try {
            num = AppConfig.getInstance().getContentResolver().delete(uri, null, null);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return num;
    }


    @Override
    public void backToMain() {
        // Deletes whatever the crop view's current image URI points to and ignores the count.
        removeAndCount(cropIwaView.getImageUri());

        imageEditFragment.mainImage.setVisibility(View.VISIBLE);
        cropIwaView.setVisibility(View.GONE);

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onConfigChanged() {

    }

    @Override
    public void onNewAspectRatioSelected(AspectRatio ratio) {
        // Dynamic crop is switched off before the ratio is set so that the frame holds the chosen
        // ratio.
        cropIwaView.configureOverlay().setDynamicCrop(false).apply();
        cropIwaView.configureOverlay().setAspectRatio(ratio).apply();

    }

    @Override
    public void onCropSuccess(Uri croppedUri) {

    }

    @Override
    public void onCropFailed(Throwable e) {

        e.printStackTrace();
    }

    public void applyCropImage() {
        // The ratio is still null only if neither a ratio nor custom has been tapped since
        // onCreateView.
        if (cropIwaView.configureOverlay().getAspectRatio() == null) {
            backToMain();

        } else {
            // The crop writes the output file before it returns, and onCropSuccess does nothing.
            // The file is read after the 1500 ms delay.
            cropIwaView.crop(saveConfig.build());

            new Handler().postDelayed(() -> {
                // If the file cannot be decoded when the delay ends, decodeFile yields null and
                // that null is passed to changeMainBitmap.
                imageEditFragment.changeMainBitmap(readCroppedImage(), true);
                backToMain();

            }, 1500);
        }
    }

    /**
     * Decodes at full ARGB_8888 colour. The file is found only by the destination's last path
     * segment inside the cache directory, so it is located only when the destination was created
     * there.
     */
    private Bitmap readCroppedImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // The builder has not changed since crop was called, so this config names the same
        // destination.
        final CropIwaSaveConfig conf = saveConfig.build();

        String fileName = conf.getDstUri().getLastPathSegment();
        File cacheDir = getContext().getCacheDir();
        final File file = new File(cacheDir, fileName);

        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }


}
