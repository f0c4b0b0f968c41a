/*
 * Shows a path and a label as a FastAdapter list item made of a thumbnail and a text. bindView
 * hands the path string to Glide with centerInside scaling, so the whole image fits the icon view
 * without cropping, and sets the label. getType supplies the resource id FastAdapter uses to
 * identify this item type among the views it recycles.
 */
package photoeditor.photo.editor.photodirector.collage.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;

public class BlurBgADMode extends AbstractItem<BlurBgADMode, BlurBgADMode.ViewHolder> {

    String path;
    String name;

    public BlurBgADMode(String path, String name){
        this.path = path;
        this.name = name;
    }


    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.blur_bg_image_mode;
    }

    @Override
    public int getType() {
        return R.id.id_blur_header;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<BlurBgADMode> {

        private ImageView icon;
        private TextView name;

        public ViewHolder(View view) {
            super(view);

            icon = itemView.findViewById(R.id.blur_icon_image);
            name = itemView.findViewById(R.id.blur_item_name);

        }

        @Override
        public void bindView(BlurBgADMode item, List<Object> payloads) {
                // centerInsideTransform scales the image down until both sides fit the view. It
                // never crops, so spare space can remain on one axis.
                Glide.with(AppConfig.getInstance()).load(item.path).apply(RequestOptions.centerInsideTransform()).into(icon);
            name.setText(item.name);
        }

        /**
         * Nothing is cleared here, because the next bindView starts a Glide load into the same
         * view, which replaces the earlier request on that target.
         */
        @Override
        public void unbindView(BlurBgADMode item) {

        }
    }
}
