/*
 * Drives MainActivity and InAppActivity under Robolectric on top of the JobTestBase helpers
 * (startHome, click, idle, photo), reading each screen's effects through shadows: started intents,
 * requested permissions, toasts, shown dialogs and the current fragment. askCamera sets up a
 * returning user with the camera denied and replays one permission round, and permissionGate runs
 * it three times for three different answers. The main looper is idled after each action so that
 * posted fragment changes and dialogs have run before the assertions read them.
 */
package photoeditor.photo.editor.photodirector.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.fragments.DashBoardFragment;
import photoeditor.photo.editor.photodirector.fragments.MainFragment;
import photoeditor.photo.editor.photodirector.fragments.RecentFileFragment;
import photoeditor.photo.editor.photodirector.fragments.SelfieFragment;
import photoeditor.photo.editor.photodirector.proapp.InAppActivity;
import photoeditor.photo.editor.photodirector.utils.RatingDialog;
import photoeditor.photo.editor.photodirector.utils.Utility;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/**
 * The shell's jobs on the home screen: the permission gate, the tiles and the crown,
 * exit with a second Back, the Pro screen and the rating prompt.
 */
public class HomeJobsTest extends JobTestBase {
    /**
     * The order of the permissions the results array in askCamera is lined up with by index, so
     * the camera result sits at index 2.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * MainActivity started without the camera permission; the user answers the request for it.
     */
    private MainActivity askCamera(boolean rationale, boolean grant) {
        // Marking the intro as seen keeps MainActivity on the home path instead of handing off to
        // IntroActivity, as a fresh install does.
        AppConfig.getInstance().getTDB().putBoolean(MainActivity.FIRST_TIME_INTRO, false);
        // With CAMERA denied the activity has to ask for it rather than go straight to the home
        // fragment.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // True makes the activity show its own explanation dialog before the system request; false
        // followed by a denial is the state in which the system would not ask again.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        if (rationale) {
            // The rationale first; its OK asks the system.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.readPerm),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The system prompt is recorded as a started ACTION_REQUEST_PERMISSIONS intent, and while
        // the answer is pending no fragment is attached; 122 is also the code fed back below.
        assertEquals(122, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(activity.getCurrentFragment());
        if (grant) {
            // Granting in the shadow as well keeps the package manager's answer consistent with
            // the results passed to the activity.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // Only the third entry, CAMERA in PERMS, varies; the storage and audio entries are
        // reported granted in every case.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(122, PERMS, results);
        idle();
        return activity;
    }

    /**
     * Grant leads to MainFragment; rationale then denial finishes the activity with nothing
     * started; denial without a rationale starts the easypermissions settings dialog holder and
     * then finishes.
     */
    @Test
    public void permissionGate() {
        assertTrue(askCamera(false, true).getCurrentFragment() instanceof MainFragment);

        MainActivity denied = askCamera(true, false);
        assertTrue(denied.isFinishing());
        assertNull(denied.getCurrentFragment());
        // Null means no further intent was started, so an ordinary denial opens no settings
        // screen.
        assertNull(shadowOf(denied).getNextStartedActivity());

        MainActivity permanently = askCamera(false, false);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(permanently).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permanently.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        // One photo in one folder, so the dashboard's folder grid should hold exactly one entry.
        photo("Trips", "trip.jpg");
        MainActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.get_pro).getVisibility());

        click(home, R.id.editor_file);
        assertTrue(home.getCurrentFragment() instanceof DashBoardFragment);
        assertEquals(1, ((GridView) home.findViewById(R.id.gv_folder)).getAdapter().getCount());
        // Back pops the fragment, so the next tile is clicked from the home fragment again.
        home.onBackPressed();
        idle();

        click(home, R.id.collage);
        // Collage starts AlbumActivity for a result, asking for 2 to 16 photos through the minimum
        // and limit extras; no fragment changes, so no Back follows.
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(16, album.intent.getIntExtra("limit", 0));
        assertEquals(2, album.intent.getIntExtra("minimum", 0));

        click(home, R.id.recent_file);
        assertTrue(home.getCurrentFragment() instanceof RecentFileFragment);
        home.onBackPressed();
        idle();

        click(home, R.id.camera);
        assertTrue(home.getCurrentFragment() instanceof SelfieFragment);
        home.onBackPressed();
        idle();
        assertTrue(home.getCurrentFragment() instanceof MainFragment);
    }

    /**
     * The window is checked on both sides of its edge: a second Back 2100 ms after the first only
     * shows the toast again, while one 1500 ms after that toast exits.
     */
    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity home = startHome();
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Too late: the toast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Cleared so the next assertion reads a toast shown by this Back, not the one still held
        // from the first.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Buy does not unlock Pro: the status shows the unpaid string, Utility.isPremium stays false
     * and a new home screen still shows the crown.
     */
    @Test
    public void crownOpensProScreenAndAppStaysUnpaid() {
        MainActivity home = startHome();
        click(home, R.id.get_pro);
        Intent pro = shadowOf(home).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), pro.getComponent().getClassName());

        // The intent captured from home is replayed by hand, since Robolectric records started
        // activities but does not launch them.
        InAppActivity screen = Robolectric.buildActivity(InAppActivity.class, pro).setup().get();
        click(screen, R.id.pro_buy);
        assertEquals(screen.getString(R.string.shell_pro_unpaid),
                ((TextView) screen.findViewById(R.id.pro_status)).getText().toString());
        click(screen, R.id.pro_close);
        assertTrue(screen.isFinishing());
        assertFalse(Utility.isPremium());

        MainActivity next = startHome();
        assertEquals(View.VISIBLE, next.findViewById(R.id.get_pro).getVisibility());
    }

    /**
     * Each pause, stop, restart, resume cycle counts as one session. No dialog may show before
     * SESSIONS_UNTIL_PROMPT cycles and one must show after them; its positive button opens the
     * market page for this package, after which twice as many cycles bring no second prompt.
     */
    @Test
    public void ratingPromptShowsAfterSessionsAndNotOnceAnswered() {
        AppConfig.getInstance().getTDB().putBoolean(MainActivity.FIRST_TIME_INTRO, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        for (int i = 0; i < RatingDialog.SESSIONS_UNTIL_PROMPT; i++) {
            // Checked before each cycle, so the prompt may only appear on the last one.
            assertEquals(0, ShadowDialog.getShownDialogs().size());
            controller.pause().stop().restart().resume();
            idle();
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        for (int i = 0; i < RatingDialog.SESSIONS_UNTIL_PROMPT * 2; i++) {
            controller.pause().stop().restart().resume();
            idle();
        }
        // getShownDialogs keeps every dialog shown since the start of the test, so a count of 1
        // means the prompt never returned.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
