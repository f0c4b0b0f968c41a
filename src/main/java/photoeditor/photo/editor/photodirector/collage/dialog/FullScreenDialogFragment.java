/*
 * Builder gathers the title and confirm text, two flags and the content class into an argument
 * Bundle, then sets both listeners on the new instance. onCreate applies the full-screen style,
 * and onCreateDialog routes Back to discard and adds the window animation when asked. onCreateView
 * fills and wires the bar, and onViewCreated adds the content as a child fragment under a fixed
 * tag. A confirm click later finds that child by tag and either hands it the dialog or confirms
 * with a null result; confirm and discard both dismiss before calling their listener. Listeners
 * live in fields, not arguments, so an instance the system recreates has none until they are set
 * again.
 */
package photoeditor.photo.editor.photodirector.collage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import photoeditor.photo.editor.photodirector.R;

/**
 * A dialog that fills the screen: an optional bar (close, title, confirm) above a content
 * fragment. Closing or Back discards; confirming reports to the confirm listener. A content
 * fragment that implements {@link Content} takes over the confirm button.
 */
public class FullScreenDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_ANIMATION = "animation";
    private static final String KEY_TOOLBAR = "toolbar";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CONTENT_ARGS = "contentArgs";
    /**
     * KEY_CONTENT and this tag share the text "content" without clashing, since one is a Bundle
     * key and the other a fragment tag.
     */
    private static final String CONTENT_TAG = "content";

    /**
     * Either listener may be null; confirm and discard check before calling.
     */
    private OnConfirmListener onConfirmListener;
    private OnDiscardListener onDiscardListener;

    public interface OnConfirmListener {
        void onConfirm(@Nullable Bundle result);
    }

    public interface OnDiscardListener {
        void onDiscard();
    }

    /**
     * Implemented by a content fragment that handles the confirm button itself (it then calls
     * {@link #confirm(Bundle)} when done).
     */
    public interface Content {
        void onConfirmClick(FullScreenDialogFragment dialog);
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private OnConfirmListener onConfirmListener;
        private OnDiscardListener onDiscardListener;

        /**
         * The context is not used. Only the toolbar flag gets a default: an unset title or confirm
         * text reads back as 0, and an unset animation flag as false.
         */
        public Builder(Context context) {
            args.putBoolean(KEY_TOOLBAR, true);
        }

        public Builder setTitle(@StringRes int title) {
            args.putInt(KEY_TITLE, title);
            return this;
        }

        public Builder setConfirmButton(@StringRes int text) {
            args.putInt(KEY_CONFIRM, text);
            return this;
        }

        /**
         * Slide the dialog in from the bottom and out again.
         */
        public Builder setAnimation(boolean animation) {
            args.putBoolean(KEY_ANIMATION, animation);
            return this;
        }

        /**
         * Show the bar with close, title and confirm (shown by default).
         */
        public Builder setToolbar(boolean toolbar) {
            args.putBoolean(KEY_TOOLBAR, toolbar);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            this.onConfirmListener = listener;
            return this;
        }

        public Builder setOnDiscardListener(OnDiscardListener listener) {
            this.onDiscardListener = listener;
            return this;
        }

        /**
         * Stores the class name, not an instance, so the fragment is built later through the
         * FragmentFactory, which by default needs a public no-argument constructor.
         * contentArguments become that fragment's arguments.
         */
        public Builder setContent(Class<? extends Fragment> contentClass, Bundle contentArguments) {
            args.putString(KEY_CONTENT, contentClass.getName());
            args.putBundle(KEY_CONTENT_ARGS, contentArguments);
            return this;
        }

        /**
         * The listeners go onto the instance, not into the argument Bundle.
         */
        public FullScreenDialogFragment build() {
            FullScreenDialogFragment dialog = new FullScreenDialogFragment();
            dialog.setArguments(args);
            dialog.setOnConfirmListener(onConfirmListener);
            dialog.setOnDiscardListener(onDiscardListener);
            return dialog;
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnDiscardListener(OnDiscardListener onDiscardListener) {
        this.onDiscardListener = onDiscardListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the Dialog with getTheme().
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back is caught in the Dialog itself, because the dialog window gets Back events instead
        // of the activity.
        Dialog dialog = new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                FullScreenDialogFragment.this.onBackPressed();
            }
        };
        // With no animation argument the flag reads false and the default window animation stays;
        // getWindow() is null-checked before use.
        if (requireArguments().getBoolean(KEY_ANIMATION) && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.FullScreenDialogAnimation);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.full_screen_dialog, container, false);
        Bundle args = requireArguments();
        view.findViewById(R.id.full_screen_dialog_toolbar)
                .setVisibility(args.getBoolean(KEY_TOOLBAR) ? View.VISIBLE : View.GONE);
        // 0 marks an unset resource, so the layout's own text is kept.
        if (args.getInt(KEY_TITLE) != 0) {
            ((TextView) view.findViewById(R.id.full_screen_dialog_title)).setText(args.getInt(KEY_TITLE));
        }
        Button confirm = view.findViewById(R.id.full_screen_dialog_confirm);
        if (args.getInt(KEY_CONFIRM) != 0) {
            confirm.setText(args.getInt(KEY_CONFIRM));
        }
        // The child is looked up at click time, so the handler also finds content restored after
        // recreation.
        confirm.setOnClickListener(v -> {
            Fragment content = getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
            if (content instanceof Content) {
                ((Content) content).onConfirmClick(this);
            } else {
                confirm(null);
            }
        });
        view.findViewById(R.id.full_screen_dialog_close).setOnClickListener(v -> discard());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String contentClass = requireArguments().getString(KEY_CONTENT);
        // On recreation the child fragment manager restores the content itself, so the content is
        // added only on first creation. A null class name leaves the content area empty.
        if (savedInstanceState == null && contentClass != null) {
            Fragment content = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), contentClass);
            content.setArguments(requireArguments().getBundle(KEY_CONTENT_ARGS));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.full_screen_dialog_content, content, CONTENT_TAG)
                    .commit();
        }
    }

    /**
     * Closes the dialog and reports the result to the confirm listener.
     */
    public void confirm(@Nullable Bundle result) {
        // Allowing state loss keeps a click that arrives after the state is saved from throwing.
        // The dialog is dismissed before the listener runs.
        dismissAllowingStateLoss();
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(result);
        }
    }

    /**
     * Closes the dialog and tells the discard listener.
     */
    public void discard() {
        dismissAllowingStateLoss();
        if (onDiscardListener != null) {
            onDiscardListener.onDiscard();
        }
    }

    /**
     * Back discards, as the close button does.
     */
    public void onBackPressed() {
        discard();
    }
}
