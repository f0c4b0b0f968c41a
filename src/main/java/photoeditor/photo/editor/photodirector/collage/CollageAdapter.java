/*
 * FastAdapter item holding one CollageOptionEnum; its holder shows that mode's tool icon and name
 * in the bottom_mode layout, so the option bar is a list of these items.
 */
package photoeditor.photo.editor.photodirector.collage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.CollageOptionEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

/**
 * FastAdapter item for one action on the selected collage cell, shown with the icon and label of
 * its CollageOptionEnum.
 */
public class CollageAdapter extends AbstractItem<CollageAdapter, CollageAdapter.ViewHolder> {
    /**
     * This is the item's only state; bindView reads the icon and name from it each time, so a
     * change shows only after a rebind.
     */
    public CollageOptionEnum mode;

    public CollageAdapter(CollageOptionEnum mode) {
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
        // A resource id used as the constant FastAdapter view type.
        return R.id.collage_option_id;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<CollageAdapter> {
        protected ImageView imageView;
        protected TextView iconName;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.bottom_icon);
            iconName = view.findViewById(R.id.bottom_icon_name);
        }

        @Override
        public void bindView(CollageAdapter item, List<Object> payloads) {
            imageView.setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            iconName.setText(item.mode.getName());
        }

        /**
         * There is nothing to release, because bindView overwrites both the icon and the text on
         * every bind.
         */
        @Override
        public void unbindView(CollageAdapter item) {
        }
    }
}
