/*
 * Describes one photo tile of a FastAdapter grid. The adapter inflates item_album_image and builds
 * the ViewHolder through getViewHolder. The holder loads the file at path with Glide when bound,
 * and clears that load when unbound.
 */
package photoeditor.photo.editor.photodirector.collage.gallery;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.File;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;

/**
 * One photo of an album in the picker's grid.
 */
public class ImageItem extends AbstractItem<ImageItem, ImageItem.ViewHolder> {
    public long id;
    public String name;
    public String path;

    public ImageItem(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
        // Gives the adapter this photo's id as the item identifier.
        withIdentifier(id);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_album_image;
    }

    @Override
    public int getType() {
        // A resource id serves as the view type. ImageItem, SelectedItem and SimpleItem each
        // return a different one.
        return R.id.album_image;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<ImageItem> {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.album_image);
        }

        @Override
        public void bindView(ImageItem item, List<Object> payloads) {
            Glide.with(image.getContext()).load(new File(item.path)).centerCrop().into(image);
        }

        @Override
        public void unbindView(ImageItem item) {
            // Clearing cancels any pending load, so a recycled holder does not keep or later
            // receive this photo.
            Glide.with(image.getContext()).clear(image);
        }
    }
}
