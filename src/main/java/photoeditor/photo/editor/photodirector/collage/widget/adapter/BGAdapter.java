/*
 * Shows one BGenum mode as a FastAdapter list item with an icon and a label. The item holds only
 * the mode. Its ViewHolder finds an image view and a text view once, in the layout from
 * getLayoutRes, and fills them from the mode's icon and name on each bind. getType returns a
 * resource id that FastAdapter uses to tell this item type apart from others sharing the list.
 */
package photoeditor.photo.editor.photodirector.collage.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class BGAdapter extends AbstractItem<BGAdapter, BGAdapter.ViewHolder> {
    /**
     * Read on every bind, so a new value shows only after the item is bound again.
     */
    public BGenum mode;

    public BGAdapter(BGenum mode){
        this.mode = mode;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bg_image_adapter;
    }

    @Override
    public int getType() {
        return R.id.bg_header;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<BGAdapter> {

        protected ImageView imageView;
        protected TextView iconName;

        public ViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.btn_color_bg);
            this.iconName = view.findViewById(R.id.btn_color_text);

        }

        @Override
        public void bindView(BGAdapter item, List<Object> payloads) {
            this.imageView
                    .setImageDrawable(Icon.getToolIcon(item.mode.getIcon()));
            this.iconName.setText(item.mode.getName());
        }

        /**
         * Nothing is reset here because the next bindView overwrites both the image and the text.
         */
        @Override
        public void unbindView(BGAdapter item) {

        }


    }
}
