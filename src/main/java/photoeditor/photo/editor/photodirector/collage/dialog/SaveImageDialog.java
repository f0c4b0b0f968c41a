package photoeditor.photo.editor.photodirector.collage.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.Collections;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * Content of the "saved" dialog of the collage and the editor: the saved image (its path in
 * argument {@link #IMAGE_ID}), a Share button that sends the file through the system chooser, and
 * a Home button that closes the dialog and returns to the home screen.
 */
public class SaveImageDialog extends Fragment implements FullScreenDialogFragment.Content {
    public static final String IMAGE_ID = "IMAGE_ID";
    /**
     * Shorter side in px of the picture shown.
     */
    private static final int PREVIEW_SIZE = 720;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_image, container, false);
        String path = getImagePath();
        if (path != null) {
            ImageView imageView = view.findViewById(R.id.saved_image);
            imageView.setImageBitmap(UtilsBitmap.decodeUri(requireContext(), Uri.fromFile(new File(path)), PREVIEW_SIZE));
        }
        view.findViewById(R.id.save_share).setOnClickListener(v -> share());
        view.findViewById(R.id.save_home).setOnClickListener(v -> {
            if (getParentFragment() instanceof FullScreenDialogFragment) {
                onConfirmClick((FullScreenDialogFragment) getParentFragment());
            }
        });
        return view;
    }

    private String getImagePath() {
        return getArguments() != null ? getArguments().getString(IMAGE_ID) : null;
    }

    private void share() {
        RecentItem item = new RecentItem();
        item.setPath(getImagePath());
        Utility.imageShare(requireContext(), Collections.singletonList(item), "");
    }

    /**
     * Home: closes the dialog, then leaves the screen that saved. In the editor (fragments on the
     * back stack of the main activity) the back stack is cleared, back to the home fragment; the
     * collage screen, an activity of its own, finishes.
     */
    @Override
    public void onConfirmClick(FullScreenDialogFragment dialog) {
        FragmentActivity activity = getActivity();
        dialog.confirm(null);
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            activity.finish();
        }
    }
}
