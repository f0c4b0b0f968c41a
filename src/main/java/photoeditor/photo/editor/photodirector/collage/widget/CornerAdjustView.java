/*
 * A panel holding one seek bar for corner rounding, inflated from view_corner_adjust_bar when the
 * view is built. Each progress change of that bar is forwarded as onRoundChanged to the single
 * listener set through setAdjustBarProgressListener, and setSeekRoundBarProgress moves the bar
 * from code.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import photoeditor.photo.editor.photodirector.R;

public class CornerAdjustView extends FrameLayout {
    private SeekBar seekRoundBar;
    private View.OnClickListener listener;
    private AdjustBarInProgressListener adjustBarProgressListener;

    public CornerAdjustView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_corner_adjust_bar, this, true);
        seekRoundBar = this.findViewById(R.id.adjust_seek_bar_round);
        // Attached once here; the inner class reads adjustBarProgressListener at each change, so
        // the outer listener may be set or replaced later.
        seekRoundBar.setOnSeekBarChangeListener(new adjustCorner());
    }

    public void setAdjustBarProgressListener(AdjustBarInProgressListener adjustBarProgressListener) {
        this.adjustBarProgressListener = adjustBarProgressListener;
    }
    public void setSeekRoundBarProgress(int progress) {
        if (seekRoundBar != null) {
            seekRoundBar.setProgress(progress);
        }
    }

    class adjustCorner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so a value set through setSeekRoundBarProgress is reported
            // too whenever it differs from the current one; with no listener set, changes are
            // dropped.
            if(adjustBarProgressListener!=null){
                adjustBarProgressListener.onRoundChanged(progress);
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
        void onRoundChanged(int roundPercentage);
    }
}
