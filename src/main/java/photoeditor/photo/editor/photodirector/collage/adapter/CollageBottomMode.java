/*
 * A FastAdapter list item for one entry of the collage bottom toolbar. Each item wraps a
 * CollageBottomEnum. Its ViewHolder shows that enum's tool icon and name in the bottom_mode
 * layout.
 */
package photoeditor.photo.editor.photodirector.collage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.CollageBottomEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class CollageBottomMode extends AbstractItem<CollageBottomMode, CollageBottomMode.ViewHolder> {
    /**
     * Supplies both the icon key and the label that ViewHolder.bindView shows.
     */
    public CollageBottomEnum mode;


    public CollageBottomMode(CollageBottomEnum mode) {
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
        // FastAdapter uses this id to tell item types apart, so all CollageBottomMode items count
        // as one view type and can share holders.
        return R.id.bottom_id;
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<CollageBottomMode> {
        protected View view;
        protected ImageView imageView;
        protected TextView iconName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            // The child views are looked up once per holder, so each bind only sets values.
            imageView = view.findViewById(R.id.bottom_icon);
            iconName = view.findViewById(R.id.bottom_icon_name);
        }

        @Override
        public void bindView(CollageBottomMode item, List<Object> payloads) {
            imageView.setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            iconName.setText(item.mode.getName());
        }

        /**
         * Nothing is released on unbind, because bindView overwrites both the icon and the text
         * every time.
         */
        @Override
        public void unbindView(CollageBottomMode item) {

        }
    }
}
