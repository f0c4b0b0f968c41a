/*
 * Makes each FreeHandEnum value a row of a FastAdapter list. The item holds the value in mode and
 * declares the bottom_mode layout and the freehand type id. The ViewHolder it creates writes
 * mode's icon and name into the row on every bind.
 */
package photoeditor.photo.editor.photodirector.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.FreeHandEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

/**
 * FastAdapter item for one option of the freehand background row, built from a FreeHandEnum: its icon and label.
 */
public class FreeHandAdapter extends AbstractItem<FreeHandAdapter, FreeHandAdapter.ViewHolder> {

    public FreeHandEnum mode;

    public FreeHandAdapter(FreeHandEnum mode) {
        this.mode = mode;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottom_mode;
    }

    @Override
    public int getType() {
        // FastAdapter keys recycling on this id, so holders made for freehand rows are not handed
        // to other item kinds that use bottom_mode.
        return R.id.free_hand_opt_id;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<FreeHandAdapter> {

        protected ImageView imageView;
        protected TextView iconName;

        /**
         * Looking the views up here, once per inflated row, spares a findViewById on each rebind
         * of the recycled holder.
         */
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.bottom_icon);
            iconName = view.findViewById(R.id.bottom_icon_name);
        }

        @Override
        public void bindView(FreeHandAdapter item, List<Object> payloads) {
            // Icon and text are both set from mode on each bind; payloads are not read, and
            // unbindView needs no cleanup because the next bind overwrites everything.
            imageView.setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            iconName.setText(item.mode.getName());
        }

        @Override
        public void unbindView(FreeHandAdapter item) {
        }
    }
}
