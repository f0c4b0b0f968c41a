/*
 * Builds a folder-grouped list of the images the MediaStore reports and shows the folders in a
 * grid. onCreate fills the static al_images before onCreateView hands that same list to the
 * adapter. The list stays shared so that GalleryFragment can read a folder by its index. Tapping a
 * folder passes its grid position to the main handler's showGallery, and that position is an index
 * into al_images.
 */
package photoeditor.photo.editor.photodirector.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Objects;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.GalleryAdapter;
import photoeditor.photo.editor.photodirector.modal.Model_images;

public class DashBoardFragment extends Fragment {
    /**
     * Result of the current folder search in fn_imagespaths; it is kept in a field between cursor
     * rows together with int_position.
     */
    private boolean boolean_folder;
    private GridView gv_folder;
    private GalleryAdapter obj_adapter;
    /**
     * Static and shared with GalleryFragment; each entry is one folder name with its image paths.
     */
    public static ArrayList<Model_images> al_images = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fn_imagespaths();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        getMainActivity().setCustomTitle(AppConfig.getAppResources().getString(R.string.gallery));
        gv_folder = view.findViewById(R.id.gv_folder);
        gv_folder.setOnItemClickListener((parent, view1, i, id) -> getMainActivity().getMainHandler().showGallery(i));
        obj_adapter = new GalleryAdapter(getMainActivity().getApplicationContext(), al_images);
        gv_folder.setAdapter(obj_adapter);
        return view;
    }

    /**
     * Queries external images newest first by DATE_TAKEN and groups their paths by bucket name.
     * Folders therefore appear in the order of their newest image, and paths within a folder stay
     * newest first. Example: rows A/x, B/y, A/z give [A:[x,z], B:[y]]. Returns the same static
     * list it fills.
     */
    private ArrayList fn_imagespaths() {
        int int_position = 0;
        // Cleared first because the list is static; without this, a new fragment instance would
        // append every folder a second time.
        al_images.clear();

        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;

        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String absolutePathOfImage;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = getContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
        // result.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        // group image paths by their folder name
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            // Linear search by folder name; Objects.equals lets images whose bucket name is null
            // group together instead of throwing.
            for (int i = 0; i < al_images.size(); i++) {
                if (Objects.equals(al_images.get(i).getStr_folder(), cursor.getString(column_index_folder_name))) {
                    boolean_folder = true;
                    int_position = i;
                    break;
                } else {
                    boolean_folder = false;
                }
            }


            if (boolean_folder) {
                // Copies the folder's existing paths into a new list, adds the path, then swaps
                // the new list in through the setter.
                ArrayList<String> al_path = new ArrayList<>();
                al_path.addAll(al_images.get(int_position).getAl_imagepath());
                al_path.add(absolutePathOfImage);
                al_images.get(int_position).setAl_imagepath(al_path);

            } else {
                ArrayList<String> al_path = new ArrayList<>();
                al_path.add(absolutePathOfImage);
                Model_images obj_model = new Model_images();
                obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                obj_model.setAl_imagepath(al_path);

                al_images.add(obj_model);
            }
        }
        cursor.close();
        return al_images;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

}
