package photoeditor.photo.editor.photodirector.widget;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.fragments.PhotoEditFragment;
import photoeditor.photo.editor.photodirector.helper.Icon;

/**
 * History of the editor's committed images behind the undo and redo buttons, which it adds to the
 * given panel. Undo and redo hand the earlier or later image back to the fragment without a new
 * history entry. A new edit after an undo drops the images that could have been redone.
 */
public class RedoUndoControl {
    /**
     * Images kept at most; the oldest go first.
     */
    private static final int MAX_STEPS = 10;

    /**
     * The images, oldest first; null until the first committed edit.
     */
    public List<Bitmap> mEditCache;
    private int current;
    private final PhotoEditFragment fragment;
    private final ImageView undoButton;
    private final ImageView redoButton;

    public RedoUndoControl(PhotoEditFragment fragment, View panel) {
        this.fragment = fragment;
        LayoutInflater.from(panel.getContext()).inflate(R.layout.redo_undo_buttons, (ViewGroup) panel, true);
        undoButton = panel.findViewById(R.id.edit_undo);
        redoButton = panel.findViewById(R.id.edit_redo);
        undoButton.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon2.cmd_undo));
        redoButton.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon2.cmd_redo));
        undoButton.setOnClickListener(v -> undo());
        redoButton.setOnClickListener(v -> redo());
        updateButtons();
    }

    /**
     * Records a committed edit that replaced oldMain by newMain.
     */
    public void switchMainBit(Bitmap oldMain, Bitmap newMain) {
        if (mEditCache == null) {
            mEditCache = new ArrayList<>();
            if (oldMain != null) {
                mEditCache.add(oldMain);
            }
        } else {
            mEditCache.subList(current + 1, mEditCache.size()).clear();
        }
        mEditCache.add(newMain);
        while (mEditCache.size() > MAX_STEPS) {
            mEditCache.remove(0);
        }
        current = mEditCache.size() - 1;
        updateButtons();
    }

    public void undo() {
        if (mEditCache != null && current > 0) {
            current--;
            fragment.changeMainBitmap(mEditCache.get(current), false);
            updateButtons();
        }
    }

    public void redo() {
        if (mEditCache != null && current < mEditCache.size() - 1) {
            current++;
            fragment.changeMainBitmap(mEditCache.get(current), false);
            updateButtons();
        }
    }

    private void updateButtons() {
        boolean canUndo = mEditCache != null && current > 0;
        boolean canRedo = mEditCache != null && current < mEditCache.size() - 1;
        undoButton.setEnabled(canUndo);
        undoButton.setAlpha(canUndo ? 1f : 0.4f);
        redoButton.setEnabled(canRedo);
        redoButton.setAlpha(canRedo ? 1f : 0.4f);
    }

    /**
     * Lets go of the kept images.
     */
    public void onDestroy() {
        if (mEditCache != null) {
            mEditCache.clear();
        }
    }
}
