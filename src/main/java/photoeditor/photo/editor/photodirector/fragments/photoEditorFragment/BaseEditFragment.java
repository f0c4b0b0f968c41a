package photoeditor.photo.editor.photodirector.fragments.photoEditorFragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import photoeditor.photo.editor.photodirector.fragments.PhotoEditFragment;

/**
 * A tool panel of the editor, added as a child fragment of PhotoEditFragment, whose views and
 * image it works on.
 */
public abstract class BaseEditFragment extends Fragment {
    protected PhotoEditFragment imageEditFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        imageEditFragment = (PhotoEditFragment) getParentFragment();
    }

    /**
     * Leaves the tool: drops its preview and shows the main image again.
     */
    public abstract void backToMain();

    public abstract void onShow();
}
