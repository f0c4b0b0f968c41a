/*
 * Adds stickers to the shared sticker view and flattens them into the main image. initView fills
 * the thumbnail strip with a sticker adapter unless the editor is in text mode, and each picked
 * resource is added as a drawable sticker. Double tapping a text sticker opens a dialog through
 * Utility. applyStickerImage renders the sticker view to a bitmap when it holds at least one
 * sticker and commits it, and backToMain clears the resource list, removes every sticker and hides
 * the view.
 */
package photoeditor.photo.editor.photodirector.fragments.photoEditorFragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.adapter.StickerSelectAdapter;
import photoeditor.photo.editor.photodirector.stickers.DrawableSticker;
import photoeditor.photo.editor.photodirector.stickers.Sticker;
import photoeditor.photo.editor.photodirector.stickers.StickerView;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;
import photoeditor.photo.editor.photodirector.utils.Constants;
import photoeditor.photo.editor.photodirector.utils.HRecycler;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class StickerEditFragment extends BaseEditFragment {

    private HRecycler hRecycler;
    private View mainView;
    private StickerSelectAdapter stickerSelectAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_edit_image_filter_menu, null);
        initView();
        return mainView;
    }

    private void initView() {
        hRecycler = mainView.findViewById(R.id.thumbnails);

        // In text mode no adapter is set, so the strip stays empty and only the listener below is
        // installed.
        if (imageEditFragment.mode != Constants.MODE_TEXT) {
            stickerSelectAdapter = new StickerSelectAdapter(imageEditFragment.resource, getContext(), res -> {
                // The resource's bitmap is wrapped with this fragment's Resources and added as a
                // new sticker each time it is picked.
                imageEditFragment.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), res.getLocalImageBitmap())));
            });
            hRecycler.setAdapter(stickerSelectAdapter);
        }


        // Replaces any listener already on the shared sticker view; only the double-tap callback
        // does any work.
        imageEditFragment.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // The check uses the view's current sticker rather than the callback argument, and
                // only text stickers open the dialog.
                if (imageEditFragment.stickerView.getCurrentSticker() instanceof TextSticker)
                    Utility.alertDialog(getActivity(), imageEditFragment.stickerView);
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

        });
    }


    @Override
    public void backToMain() {
        // The shared resource list may be null, and it is only cleared when present.
        if (imageEditFragment.resource != null) {
            imageEditFragment.resource.clear();
        }

        imageEditFragment.mainImage.setVisibility(View.VISIBLE);
        // Every sticker is removed so that the next session starts with an empty view.
        imageEditFragment.stickerView.removeAllStickers();
        imageEditFragment.stickerView.setVisibility(View.GONE);

    }

    @Override
    public void onShow() {

    }

    public void applyStickerImage() {
        // With no stickers there is nothing to flatten, so the main image is left as it is.
        if (imageEditFragment.stickerView.getStickerCount() == 0) {
            backToMain();
        } else
        {
            // The bitmap has to be created before backToMain, because backToMain removes every
            // sticker.
            imageEditFragment.changeMainBitmap(imageEditFragment.stickerView.createBitmap(), true);
            backToMain();
        }
    }
}
