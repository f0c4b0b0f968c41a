/*
 * Switches screens in the host activity's R.id.fragment_placeholder container. showMainFragment
 * replaces the container without a back-stack entry, so back on it reaches the activity. Each
 * other show method replaces the container and adds a back-stack entry named after the fragment
 * class. It then parks the transaction in the host's pending_fragmentTransaction and commits it at
 * once through commitTransaction, allowing state loss. Dashboard, gallery and recent-file screens
 * also paint the app bar colorPrimaryDark; the edit and camera screens leave its color as it is.
 */
package photoeditor.photo.editor.photodirector.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.fragments.DashBoardFragment;
import photoeditor.photo.editor.photodirector.fragments.GalleryFragment;
import photoeditor.photo.editor.photodirector.fragments.MainFragment;
import photoeditor.photo.editor.photodirector.fragments.PhotoEditFragment;
import photoeditor.photo.editor.photodirector.fragments.RecentFileFragment;
import photoeditor.photo.editor.photodirector.fragments.SelfieFragment;

public class MainHandler {
    private BaseActivity mainActivity;

    /**
     * Package-private, so only code in this package can create one.
     */
    MainHandler(BaseActivity appCompatActivity) {
        mainActivity = appCompatActivity;
    }

    public void showMainFragment() {
        mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder,
                new MainFragment()).commitAllowingStateLoss();
    }

    /**
     * Commits the parked transaction and clears it so the same transaction is never committed
     * twice. Does nothing when none is parked.
     */
    private void commitTransaction() {
        if (mainActivity.pending_fragmentTransaction != null) {
            mainActivity.pending_fragmentTransaction.commitAllowingStateLoss();
            mainActivity.pending_fragmentTransaction = null;
        }
    }

    public void showDashBoard() {
        setAppBarColor();
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder,
                new DashBoardFragment());
        fragmentTransaction.addToBackStack(DashBoardFragment.class.getName());
        mainActivity.pending_fragmentTransaction = fragmentTransaction;
        commitTransaction();
    }

    /**
     * galleryId reaches the new GalleryFragment as the "GALLERY_ID" argument.
     */
    public void showGallery(int galleryId) {
        setAppBarColor();
        Bundle bundle = new Bundle();
        bundle.putInt("GALLERY_ID", galleryId);
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        GalleryFragment galleryFragment = new GalleryFragment();
        galleryFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_placeholder,
                galleryFragment);
        fragmentTransaction.addToBackStack(GalleryFragment.class.getName());
        mainActivity.pending_fragmentTransaction = fragmentTransaction;

        commitTransaction();
    }

    /**
     * url reaches the new PhotoEditFragment as the "URL" argument.
     */
    public void showImageEditFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        PhotoEditFragment photoEditFragment = new PhotoEditFragment();
        photoEditFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_placeholder,
                photoEditFragment);
        fragmentTransaction.addToBackStack(PhotoEditFragment.class.getName());
        mainActivity.pending_fragmentTransaction = fragmentTransaction;
        commitTransaction();
    }

    public void showCameraFragment() {
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder,
                new SelfieFragment());
        fragmentTransaction.addToBackStack(SelfieFragment.class.getName());
        mainActivity.pending_fragmentTransaction = fragmentTransaction;
        commitTransaction();
    }

    public void showRecentFile() {
        setAppBarColor();
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder,
                new RecentFileFragment());
        fragmentTransaction.addToBackStack(RecentFileFragment.class.getName());
        mainActivity.pending_fragmentTransaction = fragmentTransaction;
        commitTransaction();
    }


    private void setAppBarColor() {
        // Needs the host's appBarLayout, which MainActivity sets in onCreate, so these screens can
        // only open after that.
        mainActivity.appBarLayout.setBackgroundColor(AppConfig.getAppResources().getColor(R.color.colorPrimaryDark));
    }
}
