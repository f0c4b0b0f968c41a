/*
 * Describes one album row of a FastAdapter list: an album name and the list of ImageItem photos it
 * owns, which callers fill through getImages. On bind, the holder shows the name, the number of
 * photos in the list and the first photo as cover, loaded with Glide. On unbind it clears the
 * cover.
 */
package photoeditor.photo.editor.photodirector.collage.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;

/**
 * One album of the picker: its name, its photos and, as cover, the first of them.
 */
public class SimpleItem extends AbstractItem<SimpleItem, SimpleItem.ViewHolder> {
    public String albumName;
    /**
     * getImages returns this very list, not a copy, so callers add photos to it directly. The
     * count and the cover read it each time the row is bound.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();

    public SimpleItem(String albumName) {
        this.albumName = albumName;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_album_row;
    }

    @Override
    public int getType() {
        return R.id.album_name;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<SimpleItem> {
        ImageView cover;
        TextView name;
        TextView count;

        public ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_cover);
            name = view.findViewById(R.id.album_name);
            count = view.findViewById(R.id.album_count);
        }

        @Override
        public void bindView(SimpleItem item, List<Object> payloads) {
            // A null bucket name is the album of the photos without a folder name.
            name.setText(item.albumName != null ? item.albumName : "");
            // String.valueOf is needed here. Passing the int would select setText(int), which
            // looks the number up as a string resource. For example, an album of 3 photos shows
            // "3".
            count.setText(String.valueOf(item.images.size()));
            // An empty album leaves the cover as it is. The clear in unbindView is what stops a
            // recycled row from keeping another album's cover.
            if (!item.images.isEmpty()) {
                Glide.with(cover.getContext()).load(new File(item.images.get(0).path)).centerCrop().into(cover);
            }
        }

        @Override
        public void unbindView(SimpleItem item) {
            Glide.with(cover.getContext()).clear(cover);
        }
    }
}
