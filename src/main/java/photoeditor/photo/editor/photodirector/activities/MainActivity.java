/*
 * Hosts the app's single fragment container and sends each user action into the fragment shown
 * there. On first launch it starts IntroActivity and closes; otherwise it builds the toolbar,
 * creates the banner, native and interstitial ad handlers, and holds back the first screen until
 * runtime permissions are granted. Screens are switched through getMainHandler(), and the
 * set...Click methods cast whatever sits in R.id.fragment_placeholder to PhotoEditFragment or
 * SelfieFragment, so they may only be called while that fragment is shown. EventBus registration
 * runs from onStart to onStop, and sticky events refresh ads. Back on MainFragment goes through an
 * exit flow that alternates two native-ad dialogs and needs a second press.
 */
package photoeditor.photo.editor.photodirector.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wysaid.common.LibraryLoader;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.Enum.BottomEnum;
import photoeditor.photo.editor.photodirector.Enum.FreeHandEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.utils.AssetsData;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.fragments.MainFragment;
import photoeditor.photo.editor.photodirector.fragments.PhotoEditFragment;
import photoeditor.photo.editor.photodirector.fragments.SelfieFragment;
import photoeditor.photo.editor.photodirector.intro.IntroActivity;
import photoeditor.photo.editor.photodirector.proapp.BannerAdHandler;
import photoeditor.photo.editor.photodirector.proapp.ExitDialog;
import photoeditor.photo.editor.photodirector.proapp.GoogleExitDialog;
import photoeditor.photo.editor.photodirector.proapp.GoogleIntertitialAdHandler;
import photoeditor.photo.editor.photodirector.proapp.GoogleNativeHandlerAd;
import photoeditor.photo.editor.photodirector.proapp.IntertitialAdHandler;
import photoeditor.photo.editor.photodirector.proapp.NativeHandlerAd;
import photoeditor.photo.editor.photodirector.utils.Constants;
import photoeditor.photo.editor.photodirector.utils.EventMsg;
import photoeditor.photo.editor.photodirector.utils.RatingDialog;
import photoeditor.photo.editor.photodirector.utils.Utility;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Preference key read by onCreate. A missing key counts as true, so the intro runs until
     * onCreate first writes false.
     */
    public static final String FIRST_TIME_INTRO = "FIRST_TIME_INTRO";
    /**
     * Cache for isFirstTime; null means the stored value has not been read in this instance yet.
     */
    private Boolean firstTime = null;
    private RatingDialog ratingDialog;
    public NativeHandlerAd nativeHandlerAd;
    public IntertitialAdHandler interstitialAd;
    public BannerAdHandler bannerAdHandler;
    /**
     * Picks the exit dialog. At 0 the ExitDialog ad is tried next; at any other value the
     * GoogleExitDialog ad is tried next.
     */
    private int nativeCounter = 0;
    public int interstialCounter = 0;

    public GoogleNativeHandlerAd googleNativeHandlerAd;
    public GoogleIntertitialAdHandler googleIntertitialAdHandler;
    /**
     * Handler delivered by a FirstTimeIntertitial event and shown on arrival.
     */
    private GoogleIntertitialAdHandler introIntertitialAdHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first-launch check, so it runs even when this instance closes at once
        // for the intro.
        LibraryLoader.load(this);

        // The flag is written false before the intro starts, so the intro is shown only once.
        if (AppConfig.getInstance().getTDB().getBoolean(FIRST_TIME_INTRO, true)) {
            AppConfig.getInstance().getTDB().putBoolean(FIRST_TIME_INTRO, false);
            startActivity(new Intent(MainActivity.this, IntroActivity.class));
            // finish() does not leave onCreate; the return keeps this instance from going on.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        // appBarLayout and toolbar are inherited fields. MainHandler.setAppBarColor and
        // setCustomTitle read them, so they must be set before any screen switch.
        appBarLayout =  findViewById(R.id.app_bar_layout);
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RelativeLayout header =  findViewById(R.id.ad_header);
        LinearLayout adView = findViewById(R.id.adView);
        bannerAdHandler = new BannerAdHandler(this, adView, header);
        bannerAdHandler.showBannerAd();

        // Creates both native handlers up front so showNativeAd has something to query. Their
        // getNativeAd() may still return null at that point.
        refreshAd();
        refreshGoogleAd();
        interstitialAd = new IntertitialAdHandler();
        interstitialAd.initAndLoad(AppConfig.getInstance());
        googleIntertitialAdHandler = new GoogleIntertitialAdHandler();
        googleIntertitialAdHandler.initAndLoad(AppConfig.getInstance());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // When Utility.isMarshmallow() is true, the first fragment and the rating dialog wait for
        // runtime permissions. Otherwise loading starts at once.
        if (Utility.isMarshmallow()) {
            permissionTask();
        } else {
            loadEverything();
        }
    }

    /**
     * Each call replaces the field with a new handler and drops the previous one.
     */
    private void refreshGoogleAd() {
        googleNativeHandlerAd = new GoogleNativeHandlerAd(this);
    }

    /**
     * Returns true only the first time it is ever called. The first call in an instance reads
     * "firstTime"; if it was true, it writes false and returns true. Every later call rereads the
     * stored value, which is then false. Example: after a fresh install the first call gives true
     * and the second gives false, and a new instance also gets false.
     */
    public boolean isFirstTime() {
        if (firstTime == null) {
            firstTime = AppConfig.getInstance().getTDB().getBoolean("firstTime", true);
            if (firstTime) {
                AppConfig.getInstance().getTDB().putBoolean("firstTime", false);
                return true;
            }
        }
        return AppConfig.getInstance().getTDB().getBoolean("firstTime", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These handlers are still null when onCreate returned early for the intro, hence the null
        // checks.
        if (bannerAdHandler != null) {
            bannerAdHandler.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Closes the static shared database handler and clears the reference. Any exception from
        // close is caught so destruction carries on.
        try {
            if (CVDatabaseHandler.cvDatabaseHandler != null) {
                CVDatabaseHandler.cvDatabaseHandler.close();
                CVDatabaseHandler.cvDatabaseHandler = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop. Sticky events posted while stopped are delivered on the
        // next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ratingDialog stays null until loadEverything runs, which may wait on the permission
        // request.
        if (ratingDialog != null) {
            ratingDialog.showIfNeeded();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        if (ratingDialog != null) {
            ratingDialog.countSession();
        }
    }

    /**
     * Premium users go straight to exit(). For others, at counter 0 the ExitDialog ad is shown and
     * the counter becomes 1; at 1 the GoogleExitDialog ad is shown and the counter resets to 0. If
     * the chosen handler has no loaded ad, exit() runs and the counter is left as is, so the same
     * dialog is tried on the next press.
     */
    public void showNativeAd() {
        if (Utility.isPremium()) {
            exit();
        } else {
            if (nativeCounter == 0) {
                if (nativeHandlerAd != null && nativeHandlerAd.getNativeAd() != null) {
                    ExitDialog.showNativeAd(this, nativeHandlerAd);
                    nativeCounter++;
                } else {
                    exit();
                }
            } else {
                if (googleNativeHandlerAd != null && googleNativeHandlerAd.getNativeAd() != null) {
                    GoogleExitDialog.showNativeAd(this, googleNativeHandlerAd);
                    nativeCounter=0;
                } else {
                    exit();
                }
            }
        }
    }


    /**
     * Set by the first exit() call and cleared two seconds later. While it is set, the next exit()
     * finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    private void exit() {
        if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();

            // Handler() uses the calling thread's looper, so exit() must run on a thread that has
            // one, such as the main thread. The 2000 ms delay is the window for the second press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Sticky, so a refresh posted while this activity is unregistered still arrives on the next
     * onStart. Removing the event stops it from replaying on later registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageAdRefresh(EventMsg.RefreshAd event) {
        EventBus.getDefault().removeStickyEvent(event);
        refreshAd();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageAdRefreshGoogleAd(EventMsg.RefreshAdGoogle event) {
        EventBus.getDefault().removeStickyEvent(event);
        refreshGoogleAd();
    }


    /**
     * Takes the interstitial handler carried by the event and shows it. Because the event is
     * removed, the ad is not shown again after the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsg.FirstTimeIntertitial event) {
        introIntertitialAdHandler=event.intertitialAdHandler;
        EventBus.getDefault().removeStickyEvent(event);
        if (introIntertitialAdHandler != null) {
            introIntertitialAdHandler.showAd();
        }
    }


    /**
     * Reached from onCreate when no permission check is needed, or from permissionTask once all
     * permissions are held.
     */
    private void loadEverything() {
        getMainHandler().showMainFragment();
        ratingDialog = new RatingDialog(this);
    }

    public void refreshAd() {
        nativeHandlerAd = new NativeHandlerAd(this);
    }

    public void setCustomTitle(String title) {

        if (toolbar == null)
            return;

        // Shows a hidden action bar again before setting the title.
        if (!getSupportActionBar().isShowing())
            getSupportActionBar().show();

        toolbar.setTitle(title);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results of startActivityForResult calls made on the activity, such as ReplaceBackGround,
        // arrive only here. The loop hands them to every attached fragment.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }


    @AfterPermissionGranted(Constants.RC_PERM)
    private void permissionTask() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            loadEverything();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.readPerm), Constants.RC_PERM, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the result into onPermissionsGranted or onPermissionsDenied and
        // reruns the annotated permissionTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial closes the activity. If a permission was permanently denied, the system
        // settings dialog is opened first.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
        // Compares exact class names, so only MainFragment itself, not a subclass, starts the exit
        // flow. Other screens pop the back stack through the default handling.
        if (fragment != null && fragment.getClass().getName().equals(MainFragment.class.getName())) {
            showNativeAd();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each case casts the current fragment to PhotoEditFragment, so a different fragment in the
     * container throws ClassCastException. Enum values without a case do nothing.
     */
    public void setOnClickbottomMode(BottomEnum bottomEnum) {
        switch (bottomEnum) {
            case FILTER:
                ((PhotoEditFragment) getCurrentFragment()).onClickAllFilter();
                break;
            case STICKER:

                ((PhotoEditFragment) getCurrentFragment()).addStickerSelect();
                break;
            case BRUSH:

                ((PhotoEditFragment) getCurrentFragment()).clickBrushView();
                break;
            case CROP:

                ((PhotoEditFragment) getCurrentFragment()).cropView();
                break;
            case ROTATE:

                ((PhotoEditFragment) getCurrentFragment()).editMode();
                break;
            case TEXT:

                ((PhotoEditFragment) getCurrentFragment()).editText();
                break;
            case ADJUST:
                ((PhotoEditFragment) getCurrentFragment()).editImage();
                break;
            case LOOKS:
                ((PhotoEditFragment) getCurrentFragment()).editLooks();
                break;
            case BLUR:
                ((PhotoEditFragment) getCurrentFragment()).editBlur();
                break;
            case FREEHAND:
                ((PhotoEditFragment) getCurrentFragment()).editFreeHand();
                break;
            case SQUARE:
                ((PhotoEditFragment) getCurrentFragment()).squareImage();
                break;
            case OVERLAY:
                ((PhotoEditFragment) getCurrentFragment()).overlayImage();
                break;
            case MIRROR:
                ((PhotoEditFragment) getCurrentFragment()).mirrorImage();
                break;
        }

    }

    /**
     * Leaves the edit screen. If canAutoExit allows it, the stack is cleared and back runs at
     * once. Otherwise a dialog that cannot be dismissed by tapping outside or by back asks first,
     * and only Confirm clears and goes back.
     */
    public void onBack() {

        if (canAutoExit()) {
            clearStack();
            onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.exit_without_save);
            builder.setCancelable(false).setPositiveButton(R.string.confirm,
                    (dialogInterface, i) -> {
                        clearStack();
                        onBackPressed();
                    }
            ).setNegativeButton(R.string.cancel,
                    (dialog, id) -> dialog.cancel()
            );

            AlertDialog alert = builder.create();

            alert.show();
        }
    }

    /**
     * True when the edit was saved or nothing was changed. Example: numberOfOperations 0 returns
     * true even if never saved.
     */
    public boolean canAutoExit() {
        PhotoEditFragment fragment = ((PhotoEditFragment) getCurrentFragment());

        return fragment.isBeenSaved || fragment.numberOfOperations == 0;
    }

    // Removes every fragment currently held by the fragment manager
    public void clearStack() {
        // Each fragment is removed in its own transaction. commit() is asynchronous, so the list
        // read inside the loop still holds every fragment while it runs.
        int count = getSupportFragmentManager().getFragments().size();
        if (count > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = getSupportFragmentManager().getFragments().get(i);

                if (mFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mFragment)
                            .commit();
                }
            }
        }
    }

    /**
     * Returns null when the container holds no fragment.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    /**
     * Maps each background choice to an AssetsData list. TEXT passes null to clickBGMode; values
     * without a branch do nothing.
     */
    public void setBGModeClick(BGenum bgenum) {
        if (bgenum == BGenum.BLUR) {
            ((PhotoEditFragment) getCurrentFragment()).setBlurBackground();
        } else if (bgenum == BGenum.FLOWER) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGFlower());
        } else if (bgenum == BGenum.COLOR) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGColor());
        } else if (bgenum == BGenum.ART) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGArt());
        } else if (bgenum == BGenum.NIGHT) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGNight());
        } else if (bgenum == BGenum.NATURE) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGNature());
        } else if (bgenum == BGenum.LIGHT) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGLight());
        } else if (bgenum == BGenum.INTERIOR) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGInterior());
        } else if (bgenum == BGenum.STICKERS) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(AssetsData.getBGEmoticons());
        } else if (bgenum == BGenum.TEXT) {
            ((PhotoEditFragment) getCurrentFragment()).clickBGMode(null);
        }
    }

    /**
     * BGIMAGE passes null to clickFreeHandMode; the other branches pass an AssetsData list.
     */
    public void setFreeHandModeClick(FreeHandEnum freeHandEnum) {
        if (freeHandEnum == FreeHandEnum.FLOWER) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(AssetsData.getBGFlower());
        } else if (freeHandEnum == FreeHandEnum.BGCOLOR) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(AssetsData.getBGColor());
        } else if (freeHandEnum == FreeHandEnum.BGIMAGE) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(null);
        } else if (freeHandEnum == FreeHandEnum.ART) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(AssetsData.getBGArt());
        } else if (freeHandEnum == FreeHandEnum.NIGHT) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(AssetsData.getBGNight());
        } else if (freeHandEnum == FreeHandEnum.NATURE) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(AssetsData.getBGNature());
        } else if (freeHandEnum == FreeHandEnum.INTERIOR) {
            ((PhotoEditFragment) getCurrentFragment()).clickFreeHandMode(AssetsData.getBGInterior());
        }
    }

    /**
     * TYPE goes to clickOverlayModeType; the other values go to clickOverlayMode. BLUR and values
     * without a branch do nothing.
     */
    public void setOverlayModeClick(BGenum bgenum) {

        if (bgenum == BGenum.FLOWER) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayMode(AssetsData.getBGFlower());
        } else if (bgenum == BGenum.COLOR) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayMode(AssetsData.getBGColor());
        } else if (bgenum == BGenum.ART) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayMode(AssetsData.getBGArt());
        } else if (bgenum == BGenum.NIGHT) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayMode(AssetsData.getBGNight());
        } else if (bgenum == BGenum.NATURE) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayMode(AssetsData.getBGNature());
        } else if (bgenum == BGenum.LIGHT) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayMode(AssetsData.getBGLight());
        } else if (bgenum == BGenum.TYPE) {
            ((PhotoEditFragment) getCurrentFragment()).clickOverlayModeType(AssetsData.getBGType());
        }
    }

    /**
     * Asks AlbumActivity for exactly one image (limit 1, minimum 1). The result returns with
     * REQUEST_CODE_FOR_SINGLE_IMG to onActivityResult, which passes it to the fragments.
     */
    public void ReplaceBackGround() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("limit", 1);
        intent.putExtra("minimum", 1);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_SINGLE_IMG);

    }

    public void setBGModeClick(int looks, Bitmap bitmap) {
        // Scales to the bitmap's own width and height without filtering, then passes it through
        // createBitmap, so img keeps the source's dimensions.
        Bitmap img = Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false));
        // looks 1 to 7 pick AssetsData.getLooks1 to getLooks7 for PhotoEditFragment. Any other
        // value does nothing, though img is still built.
        switch (looks) {
            case 1:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks1(img));
                break;
            case 2:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks2(img));

                break;
            case 3:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks3(img));
                break;
            case 4:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks4(img));

                break;
            case 5:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks5(img));
                break;
            case 6:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks6(img));
                break;
            case 7:
                ((PhotoEditFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks7(img));
                break;
        }
    }

    /**
     * Same mapping as the looks overload of setBGModeClick, but it casts the current fragment to
     * SelfieFragment, so it only works while the camera screen is shown.
     */
    public void setFilterModeClick(int looks, Bitmap bitmap) {
        Bitmap img = Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false));
        switch (looks) {
            case 1:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks1(img));
                break;
            case 2:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks2(img));

                break;
            case 3:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks3(img));
                break;
            case 4:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks4(img));

                break;
            case 5:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks5(img));
                break;
            case 6:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks6(img));
                break;
            case 7:
                ((SelfieFragment) getCurrentFragment()).clickLookMode(AssetsData.getLooks7(img));
                break;
        }
    }
}
