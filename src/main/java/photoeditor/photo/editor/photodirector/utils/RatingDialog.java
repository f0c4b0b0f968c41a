package photoeditor.photo.editor.photodirector.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.db.TinyDB;

/**
 * Asks once in a while to rate the app. Every finished session is counted; when enough sessions
 * have passed the prompt shows. "Later" starts the count again, "Rate" (which opens the store
 * page) and "No, thanks" answer it for good.
 */
public class RatingDialog {
    /** Sessions that pass before the prompt shows, and again after each "Later". */
    public static final int SESSIONS_UNTIL_PROMPT = 3;
    static final String KEY_SESSIONS = "RATING_SESSIONS";
    static final String KEY_ANSWERED = "RATING_ANSWERED";

    private final Activity activity;
    private AlertDialog dialog;

    public RatingDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Counts one session; called when the host activity stops.
     */
    public void countSession() {
        TinyDB tdb = AppConfig.getInstance().getTDB();
        tdb.putInt(KEY_SESSIONS, tdb.getInt(KEY_SESSIONS, 0) + 1);
    }

    /**
     * Shows the prompt when enough sessions have been counted and it has not been answered.
     */
    public void showIfNeeded() {
        TinyDB tdb = AppConfig.getInstance().getTDB();
        if (tdb.getBoolean(KEY_ANSWERED, false) || tdb.getInt(KEY_SESSIONS, 0) < SESSIONS_UNTIL_PROMPT
                || (dialog != null && dialog.isShowing()) || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.shell_rate_title)
                .setMessage(R.string.shell_rate_message)
                .setCancelable(false)
                .setPositiveButton(R.string.shell_rate_now, (d, which) -> {
                    tdb.putBoolean(KEY_ANSWERED, true);
                    openStore();
                })
                .setNeutralButton(R.string.shell_rate_later, (d, which) -> tdb.putInt(KEY_SESSIONS, 0))
                .setNegativeButton(R.string.shell_rate_never, (d, which) -> tdb.putBoolean(KEY_ANSWERED, true))
                .show();
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on the device: nothing to open.
        }
    }
}
