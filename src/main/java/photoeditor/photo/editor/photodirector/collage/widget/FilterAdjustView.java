/*
 * A panel with a single seek bar inflated from layout_adjust_filter, starting at progress 100;
 * callers receive its changes by handing a standard SeekBar listener to
 * setOnProgressChangeListener. All three constructors end in the three-argument one, so the layout
 * is inflated once however the view is created.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photoeditor.photo.editor.photodirector.R;

public class FilterAdjustView extends FrameLayout {

    private SeekBar seekBar;

    public FilterAdjustView(@NonNull Context context) {
        this(context, null);
    }

    public FilterAdjustView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);

    }

    public FilterAdjustView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initLayout();
    }

    private void initLayout(){
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_adjust_filter, this, true);
        seekBar = this.findViewById(R.id.adjust_seek_bar);
        // Set before any listener can be attached, so this starting value is never reported; on a
        // bar whose maximum is below 100 it is clamped to that maximum.
        seekBar.setProgress(100);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener){
        // Replaces any earlier listener; the bar holds only one.
        seekBar.setOnSeekBarChangeListener(listener);
    }

}
