/*
 * Home screen that wires four tiles and a premium icon to the main handler or to other activities,
 * and routes their results. The editor, recent and camera tiles call the main handler directly.
 * The collage tile starts AlbumActivity for a result, and onActivityResult turns the returned
 * selection into a CollageActivity launch. Results are handled only with RESULT_OK and are
 * dispatched by request code; exceptions in each branch are printed and dropped. imageFilePath
 * links createImageFile to the REQUEST_IMAGE branch, which opens the editor on the path last
 * recorded there.
 */
package photoeditor.photo.editor.photodirector.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.AlbumActivity;
import photoeditor.photo.editor.photodirector.activities.CollageActivity;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.collage.gallery.SelectedItem;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.proapp.InAppActivity;
import photoeditor.photo.editor.photodirector.utils.Constants;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class MainFragment extends Fragment {
    /**
     * Request code whose result opens imageFilePath in the editor.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Host context set in onCreateView; it is null before then, so getMainActivity returns null
     * until the view is created.
     */
    private Context context;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored at view creation. getMainActivity casts it, so the host must be a MainActivity.
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        ImageView collageIcon = rootView.findViewById(R.id.collage_icon);
        ImageView editorIcon = rootView.findViewById(R.id.editor_icon);
        ImageView recentIcon = rootView.findViewById(R.id.recent_icon);
        ImageView cameraIcon = rootView.findViewById(R.id.camera_icon);
        ImageView getProIcon = rootView.findViewById(R.id.get_pro);
        ImageView dashboardView = rootView.findViewById(R.id.dashboard_view);
        Glide.with(getContext()).load(R.drawable.es_background).into(dashboardView);

        // Crown icon at size 50 tinted yellow; it is shown only while Utility.isPremium() is
        // false, and a tap opens InAppActivity.
        getProIcon.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_crown, getResources().getColor(R.color.yellow_800), 50));
        if (Utility.isPremium()) {
            getProIcon.setVisibility(View.GONE);
        } else {
            getProIcon.setVisibility(View.VISIBLE);
        }
        getProIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getMainActivity(), InAppActivity.class));
            }
        });

        // The four tile icons share a white tint and size 60.
        collageIcon.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_collage, getResources().getColor(R.color.white), 60));
        editorIcon.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon2.cmd_image_album, getResources().getColor(R.color.white), 60));
        recentIcon.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon2.cmd_history, getResources().getColor(R.color.white), 60));
        cameraIcon.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_camera, getResources().getColor(R.color.white), 60));

        LinearLayout editorFile = rootView.findViewById(R.id.editor_file);

        editorFile.setOnClickListener(view -> getMainActivity().getMainHandler().showDashBoard());

        LinearLayout collage = rootView.findViewById(R.id.collage);
        collage.setOnClickListener(view -> startGallery());

        LinearLayout recentFile = rootView.findViewById(R.id.recent_file);
        recentFile.setOnClickListener(view -> startRecent());

        LinearLayout camera = rootView.findViewById(R.id.camera);
        camera.setOnClickListener(view -> getMainActivity().getMainHandler().showCameraFragment());

        return rootView;
    }

    private void startGallery() {
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        // The extras ask AlbumActivity for at least 2 and at most 16 images; the reply returns
        // under Constants.REQUEST_CODE.
        intent.putExtra("limit", 16);
        intent.putExtra("minimum", 2);
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    private void startRecent() {
        getMainActivity().getMainHandler().showRecentFile();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, is ignored for every request.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_IMAGE:
                    try {
                        getMainActivity().getMainHandler().showImageEditFragment(imageFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Constants.REQUEST_CODE:
                    // The selection is read from the "images" extra. A null list fails inside
                    // setDataAndOpenActivity and is caught here.
                    if (data != null) {
                        try {
                            ArrayList<SelectedItem> selections = data.getParcelableArrayListExtra("images");
                            setDataAndOpenActivity(selections);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case Constants.REQUEST_GET_SINGLE_FILE:
                    try {
                        // Converts the returned content URI to a file path; a null path leaves the
                        // screen unchanged. The path is rebuilt through a file URI before it
                        // reaches the editor.
                        String filePath = Utility.getPathFromURI(data.getData());
                        if (filePath != null) {
                            Uri selectedImageUri = Uri.fromFile(new File(filePath));
                            getMainActivity().getMainHandler().showImageEditFragment(String.valueOf(selectedImageUri.getPath()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Copies each item's path in selection order and sends the list with its size, so
     * COLLAGE_IMAGE_SIZE always equals the list length.
     */
    private void setDataAndOpenActivity(ArrayList<SelectedItem> selections) {
        ArrayList<String> uris = new ArrayList<>();
        for (SelectedItem item : selections) {
            uris.add(item.path);
        }
        Intent intent = new Intent(getActivity(), CollageActivity.class);
        intent.putStringArrayListExtra("COLLAGE_URIS", uris);
        intent.putExtra("COLLAGE_IMAGE_SIZE", uris.size());
        startActivity(intent);
    }

    /**
     * Written by createImageFile and read by the REQUEST_IMAGE branch of onActivityResult.
     */
    String imageFilePath;

    /**
     * Creates an empty .jpg in the app's external Pictures folder. Its name is IMG_ plus a
     * yyyyMMdd_HHmmss timestamp and an underscore, and File.createTempFile appends a generated
     * part so that two calls in the same second still get distinct names. If getExternalFilesDir
     * returns null, createTempFile uses the system temp folder instead. An IOException from
     * creation propagates to the caller, and imageFilePath is then left unchanged.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getMainActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }
}
