/*
 * Activity base that hands out one MainHandler per activity, created on first request, builds
 * progress dialogs, and turns the toolbar's home arrow into a back press.
 */
package photoeditor.photo.editor.photodirector.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Activity with the app bar and toolbar of activity_main, and the MainHandler that swaps the
 * screens into it.
 */
public class BaseActivity extends AppCompatActivity {
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public FragmentTransaction pending_fragmentTransaction;
    private MainHandler mainHandler;

    public MainHandler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new MainHandler(this);
        }
        return mainHandler;
    }

    /**
     * Cancelable only governs the back key, because a touch outside never dismisses the dialog;
     * the dialog is returned unshown, so the caller shows and dismisses it.
     */
    public static Dialog getLoadingDialog(Context context, int messageResId, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageResId));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's home/up button; returning true marks the item as
        // handled, so the superclass is not asked.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
