package photoeditor.photo.editor.photodirector.collage.libs;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.photo.editor.photodirector.R;

/**
 * Activity base of the collage screen: a modal "loading" dialog shown while photos are decoded
 * or filtered.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    private ProgressDialog processDialog;

    /**
     * Shows the dialog unless it is showing already. A plain dialog, so it may be shown and
     * dismissed after onSaveInstanceState; Back cancels it, a touch outside does not.
     */
    public void showProcessDialog() {
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setMessage(getString(R.string.loading));
            processDialog.setCanceledOnTouchOutside(false);
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    /**
     * Hides the dialog if it is showing.
     */
    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        processDialog = null;
        super.onDestroy();
    }
}
