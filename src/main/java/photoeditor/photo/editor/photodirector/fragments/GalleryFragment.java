/*
 * Shows the images of one folder from DashBoardFragment.al_images in a two-column grid and opens
 * the editor for a tapped image. The folder index comes from the GALLERY_ID argument, so the
 * static list must already be filled and the arguments must be set; a missing key reads as 0. The
 * adapter reports taps back through onClick with the image string.
 */
package photoeditor.photo.editor.photodirector.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.GridViewAdapter;

public class GalleryFragment extends Fragment implements GridViewAdapter.RecyclerViewClickListener{
    private int position;
    private RecyclerView recyclerView;
    private GridViewAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_main, container, false);
        getMainActivity().setCustomTitle(AppConfig.getAppResources().getString(R.string.gallery));
        // Index into DashBoardFragment.al_images; getArguments() must not be null here.
        position = getArguments().getInt("GALLERY_ID");
        recyclerView = view.findViewById(R.id.gv_folder);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new GridViewAdapter(getMainActivity().getApplicationContext(),
                DashBoardFragment.al_images, position,this);

        recyclerView.setAdapter(adapter);
        return view;

    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onClick(String img) {
            // Passes the adapter's string unchanged to the editor as the image to edit.
            getMainActivity().getMainHandler().showImageEditFragment(img);
    }
}
