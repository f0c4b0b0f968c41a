/*
 * Shows one image file full screen, with a back-arrow toolbar that dismisses the dialog. onCreate
 * reads the file path from the arguments and sets the full-screen style. onCreateView then titles
 * the toolbar with that same path and decodes the file into the PhotoView. The path field carries
 * the value from one callback to the next, so it is set before the view is built.
 */
package photoeditor.photo.editor.photodirector.DialogFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import java.io.File;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class ImageDialogFragment extends DialogFragment {

    private String path;
    private PhotoView imageView;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // The fragment must be created with arguments holding a string under the key "URL". The
        // value is used as a local file path.
        path = getArguments().getString("URL");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_view, container, false);
        imageView = rootView.findViewById(R.id.image_view);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(Icon.getIconWithColor(CommunityMaterial.Icon.cmd_arrow_left, R.color.white));
        toolbar.setNavigationOnClickListener(v -> ImageDialogFragment.this.dismiss());
        toolbar.setTitle(path);


        File file = new File(path);
        // A missing file leaves the PhotoView empty, and the toolbar still shows the path.
        if (file.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(myBitmap);
        }
        return rootView;
    }
}
