/*
 * FastAdapter item for one bottom toolbar entry, wrapping a BottomEnum whose icon and name its
 * ViewHolder draws.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.BottomEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class BottomMode extends AbstractItem<BottomMode, BottomMode.ViewHolder> {

    /**
     * Read only in bindView, so a change shows up only after the item is rebound.
     */
    public BottomEnum mode;

    public BottomMode(BottomEnum mode) {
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
        // FastAdapter uses this id as the view type, so it must differ from the ids of other item
        // kinds in the same adapter.
        return R.id.bottom_id;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<BottomMode> {

        protected View view;
        protected ImageView imageView;
        protected TextView iconName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = view.findViewById(R.id.bottom_icon);
            iconName = view.findViewById(R.id.bottom_icon_name);
        }

        @Override
        public void bindView(BottomMode item, List<Object> payloads) {
            // Icon.getToolIcon turns the enum's icon key into the drawable shown.
            imageView.setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            iconName.setText(item.mode.getName());
        }

        @Override
        public void unbindView(BottomMode item) {
        }
    }
}
