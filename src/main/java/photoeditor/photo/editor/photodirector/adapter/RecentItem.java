/*
 * Item of a FastAdapter list of saved images: the public fields hold one table row, and the
 * ViewHolder shows the date, the size text, a selection mark and a Glide thumbnail of the file at
 * path.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.File;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

/**
 * One saved image of the recent files: a row of the recent-files table and its card in the list.
 * The getters and setters work on the public fields.
 */
public class RecentItem extends AbstractItem<RecentItem, RecentItem.ViewHolder> {
    public long id;
    public String title;
    public String path;
    public String date;
    /**
     * Size text shown exactly as stored; it has no getter or setter, and bindView reads the field
     * directly.
     */
    public String imageSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The row id, so that FastAdapter tells the items apart (its equals and selection set use it).
     */
    @Override
    public long getIdentifier() {
        return id;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recent_item;
    }

    @Override
    public int getType() {
        // FastAdapter uses this value to tell item kinds apart; the resource id only serves as a
        // unique constant.
        return R.id.img_card_view;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<RecentItem> {
        public View overflowHeader;
        ImageView thumbnail;
        TextView date;
        TextView size;
        View selected;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.recent_thumbnail);
            date = view.findViewById(R.id.recent_date);
            size = view.findViewById(R.id.recent_size);
            selected = view.findViewById(R.id.recent_selected);
            // overflowHeader is cast to ImageView next, so the view with this id must be an
            // ImageView; its icon is the same for every item, so it is set once per holder rather
            // than on each bind.
            overflowHeader = view.findViewById(R.id.recent_overflow);
            ((ImageView) overflowHeader).setImageDrawable(Icon.getIcon(CommunityMaterial.Icon.cmd_dots_vertical));
        }

        @Override
        public void bindView(RecentItem item, List<Object> payloads) {
            date.setText(item.date);
            size.setText(item.imageSize);
            // isSelected reflects FastAdapter's selection state, so the mark follows the selection
            // whenever the item is rebound.
            selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            Glide.with(thumbnail.getContext()).load(new File(item.path)).centerCrop().into(thumbnail);
        }

        @Override
        public void unbindView(RecentItem item) {
            // Clearing the Glide request when the row is unbound stops a slow load from landing in
            // a holder that now shows another item, and lets Glide release the image.
            Glide.with(thumbnail.getContext()).clear(thumbnail);
        }
    }
}
