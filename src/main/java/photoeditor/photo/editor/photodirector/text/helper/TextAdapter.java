/*
 * Is one FastAdapter row for a text tool option, showing the icon and label of its TextOptionEnum.
 * TextListData creates these items, FastAdapter inflates the layout from getLayoutRes, and
 * ViewHolder.bindView fills the image and the name from the item's mode.
 */
package photoeditor.photo.editor.photodirector.text.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.text.TextOptionEnum;

public class TextAdapter extends AbstractItem<TextAdapter, TextAdapter.ViewHolder> {

    /**
     * bindView dereferences this field, so it must be non-null before the row is bound.
     */
    public TextOptionEnum mode;

    public TextAdapter(TextOptionEnum mode) {
        this.mode = mode;
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.collage_header_id;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.collage_ad_layout;
    }

    @Override
    public TextAdapter.ViewHolder getViewHolder(View view) {
        return new  TextAdapter.ViewHolder(view);
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<TextAdapter> {
        protected View view;
        protected ImageView imageView;
        protected TextView iconName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = view.findViewById(R.id.collage_ad_icon);
            iconName = view.findViewById(R.id.icon_name);
        }

        @Override
        public void bindView(TextAdapter item, List<Object> payloads) {
            // The drawable comes from Icon.getToolIcon, built from the option's CommunityMaterial
            // icon.
            imageView.setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            // getName returns a resource id, so this uses the setText(int) overload that looks up
            // the string.
            iconName.setText(item.mode.getName());
        }
        /**
         * Left empty because bindView overwrites both views on every bind.
         */
        @Override
        public void unbindView(TextAdapter item) {
        }
    }
}
