/*
 * Describes one adjust option as a FastAdapter list item. The item keeps an AdjustOptionEnum;
 * FastAdapter inflates collage_ad_layout, wraps the view through getViewHolder, and bindView fills
 * the icon and label from that enum. Every instance reports the same type id, so all of them share
 * one view type and their holders are reused across items.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.AdjustOptionEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class AdjustAdapter extends AbstractItem<AdjustAdapter, AdjustAdapter.ViewHolder> {

    /**
     * Public and mutable; bindView reads it at each bind, so a changed mode shows only after the
     * item is bound again.
     */
    public AdjustOptionEnum mode;

    public AdjustAdapter(AdjustOptionEnum mode) {
        this.mode = mode;
    }

    @Override
    public AdjustAdapter.ViewHolder getViewHolder(View v) {
        return new AdjustAdapter.ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.collage_ad_layout;
    }

    @Override
    public int getType() {
        return R.id.collage_header_id;
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<AdjustAdapter> {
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
        public void bindView(AdjustAdapter item, List<Object> payloads) {
            // The icon and the label both come from the enum; the icon is looked up through
            // Icon.getToolIcon with the enum's icon value.
            imageView.setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            iconName.setText(item.mode.getName());
        }

        /**
         * called when the view is recycled
         *
         * @param item      the item to attach
         */
        @Override
        public void unbindView(AdjustAdapter item) {

        }
    }

}
