// Stand-in for the exit dialog that shows a Google (AdMob) native ad. The ad is never loaded
// (GoogleNativeHandlerAd.getNativeAd() is null), so MainActivity does not reach it; if shown, it
// is a plain Exit / Cancel dialog that asks for a fresh ad afterwards.
package photoeditor.photo.editor.photodirector.proapp;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.utils.EventMsg;

public class GoogleExitDialog {

    public static void showNativeAd(Activity activity, GoogleNativeHandlerAd nativeHandlerAd) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.shell_exit_message)
                .setPositiveButton(R.string.exit, (dialog, which) -> activity.finish())
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(dialog -> EventBus.getDefault().postSticky(new EventMsg.RefreshAdGoogle()))
                .show();
    }
}
