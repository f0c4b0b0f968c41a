/*
 * Wraps a platform ProgressDialog in a DialogFragment so a message-only progress indicator can be
 * shown through a FragmentManager. getInstance stores the message in the arguments under "text",
 * and onCreateDialog reads it back from there to build the dialog.
 */
package photoeditor.photo.editor.photodirector.DialogFragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProcessDialogFragment extends DialogFragment {

    /**
     * The message goes through the arguments bundle rather than a field, so it is still there if
     * the fragment is recreated.
     */
    public static ProcessDialogFragment getInstance(String msg) {
        ProcessDialogFragment fragment = new ProcessDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String msg = getArguments().getString("text");
        ProgressDialog mypDialog = new ProgressDialog(getActivity());
        mypDialog.setMessage(msg);
        mypDialog.setCanceledOnTouchOutside(false);
        return mypDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
