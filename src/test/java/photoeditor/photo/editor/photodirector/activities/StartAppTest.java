/*
 * Runs the first launch end to end with native graphics so that screen() can render real pixels.
 * MainActivity with no saved intro flag starts IntroActivity and finishes; the intro's Done starts
 * MainActivity again, and with the camera granted by then that second MainActivity settles on
 * MainFragment.
 */
package photoeditor.photo.editor.photodirector.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.fragments.MainFragment;
import photoeditor.photo.editor.photodirector.intro.IntroActivity;

/**
 * Starts the app as on a fresh install (the README's start command): the intro first, then the
 * home screen after Done. Each screen is written as a PNG to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends JobTestBase {

    /**
     * The camera is denied for the first start and granted only before the second, so the home
     * screen comes up without a permission round; each hop between activities is made by hand from
     * the captured intent.
     */
    @Test
    public void introOnceThenHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Nothing else was started, so the hand-off to the intro comes before any permission
        // request.
        assertNull(shadowOf(first).getNextStartedActivity());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        screen(introActivity, "1-intro");
        // Done is called directly with a null argument rather than by tapping the button.
        introActivity.onDonePressed(null);
        Intent main = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // waitFor polls until the fragment is attached, which happens after setup returns.
        waitFor(() -> home.getCurrentFragment() instanceof MainFragment);
        assertNull(shadowOf(home).getNextStartedActivity());
        Thread.sleep(300);
        screen(home, "2-home");
    }
}
