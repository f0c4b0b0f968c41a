/*
 * A panel with two seek bars inflated from view_adjust_bar, one for padding and one for size. Each
 * bar has its own inner listener that forwards every progress change to one shared
 * AdjustBarInProgressListener, the padding bar through onProgressChangePadding and the size bar
 * through onProgressChanged. The two setters move the bars from code, and those moves are reported
 * the same way as touches.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import photoeditor.photo.editor.photodirector.R;

public class SeekbarAdjustView extends FrameLayout {
    private SeekBar seekBar_in;
    private SeekBar size;
    private View.OnClickListener listener;
    private AdjustBarInProgressListener adjustBarProgressListener;

    public SeekbarAdjustView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_adjust_bar, this, true);
        seekBar_in = this.findViewById(R.id.adjust_seek_bar_in);
        // seekBar_in is wired to adjustIn, which reports through onProgressChangePadding.
        seekBar_in.setOnSeekBarChangeListener(new adjustIn());
        size = this.findViewById(R.id.adjust_seek_size);
        // size is wired to adjustSize, which reports through onProgressChanged. Keep this pairing
        // when renaming either the bars or the listener classes.
        size.setOnSeekBarChangeListener(new adjustSize());
    }

    /**
     * One listener serves both bars; setting a new one replaces it, and null stops all reports.
     */
    public void setAdjustBarProgressListener(AdjustBarInProgressListener adjustBarProgressListener) {
        this.adjustBarProgressListener = adjustBarProgressListener;
    }
    public void setSeekBarInProgress(int progress) {
        if (seekBar_in != null) {
            // Like the size setter, this reaches the listener, through adjustIn and
            // onProgressChangePadding, whenever it changes the value; setting the current value
            // again reports nothing.
            seekBar_in.setProgress(progress);
        }
    }

    public void setSeekBarSizeProgress(int progress) {
        if (size != null) {
            // Reaches onProgressChanged of the listener through adjustSize when the value changes.
            size.setProgress(progress);
        }
    }

    class adjustIn implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so touches and code-driven changes are reported alike.
            if(adjustBarProgressListener!=null){
                adjustBarProgressListener.onProgressChangePadding(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class adjustSize implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(adjustBarProgressListener!=null){
                adjustBarProgressListener.onProgressChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public interface AdjustBarInProgressListener {
        /**
         * Receives the progress of seekBar_in.
         */
        void onProgressChangePadding(int percentage);
        /**
         * Receives the progress of the size bar.
         */
        void onProgressChanged(int percentage);
    }
}
