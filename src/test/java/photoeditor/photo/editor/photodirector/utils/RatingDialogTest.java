/*
 * Checks under Robolectric that RatingDialog shows its prompt only after countSession has been
 * called SESSIONS_UNTIL_PROMPT times, and that answering Later restarts that count, so a second
 * prompt needs that many sessions again.
 */
package photoeditor.photo.editor.photodirector.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private static void sessions(RatingDialog rating, int count) {
        for (int i = 0; i < count; i++) {
            rating.countSession();
        }
    }

    /**
     * Clicks the given button of the newest dialog, then idles the main looper so that anything
     * the click posted to it runs before the next check.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void laterCountsTheSessionsAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingDialog rating = new RatingDialog(activity);

        sessions(rating, RatingDialog.SESSIONS_UNTIL_PROMPT - 1);
        rating.showIfNeeded();
        // One session short of the threshold, showIfNeeded shows nothing; the next session makes
        // the first prompt appear.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        sessions(rating, 1);
        rating.showIfNeeded();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // "Later" counts the sessions again from zero.
        answer(DialogInterface.BUTTON_NEUTRAL);
        rating.showIfNeeded();
        // Right after Later the list of shown dialogs stays at one, and it reaches two only after
        // another full SESSIONS_UNTIL_PROMPT sessions.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        sessions(rating, RatingDialog.SESSIONS_UNTIL_PROMPT);
        rating.showIfNeeded();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
