/*
 * FastAdapter item for one overlay option, whose mode string is shown as its label. layouttype is
 * only stored for callers to read.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.R;

public class OverlayAdapter extends AbstractItem<OverlayAdapter, OverlayAdapter.ViewHolder> {
    /**
     * Returned by getMode and shown as the item's text.
     */
    private String mode;
    private int layouttype;

    public int getLayouttype() {
        return layouttype;
    }

    public OverlayAdapter(String mode, int layouttype) {
        this.mode = mode;
        this.layouttype = layouttype;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new OverlayAdapter.ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.overlay_adapter;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the view type, so it must differ from the ids of other item
        // kinds in the same adapter.
        return R.id.bg_header;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<OverlayAdapter> {


        protected TextView iconName;

        public ViewHolder(View view) {
            super(view);

            iconName = view.findViewById(R.id.btn_color_text);
        }

        @Override
        public void bindView(OverlayAdapter item, List<Object> payloads) {
            // Only the text is bound; the item has no icon.
            iconName.setText(item.mode);
        }

        @Override
        public void unbindView(OverlayAdapter item) {


        }
    }
}
