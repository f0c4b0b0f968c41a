/*
 * Describes a picked photo in a FastAdapter strip, and can travel inside a Parcel. Only path is
 * written and read back, so none of the adapter state inherited from AbstractItem survives a round
 * trip. The holder puts a 16-size close icon on the remove view once, when it is created. On bind
 * it loads the photo file with Glide and centre crop, and on unbind it clears that load.
 */
package photoeditor.photo.editor.photodirector.collage.gallery;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.File;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.helper.Icon;

/**
 * A picked photo in the picker's strip; parcelled (its path only) into the picker's result.
 */
public class SelectedItem extends AbstractItem<SelectedItem, SelectedItem.ViewHolder> implements Parcelable {
    public String path;

    public SelectedItem(String path) {
        this.path = path;
    }

    /**
     * Reads back the one string that writeToParcel writes. If fields are added, both methods must
     * read and write them in the same order.
     */
    protected SelectedItem(Parcel in) {
        path = in.readString();
    }

    /**
     * Parcelable needs this so the platform can rebuild single items and arrays of them from a
     * Parcel.
     */
    public static final Creator<SelectedItem> CREATOR = new Creator<SelectedItem>() {
        @Override
        public SelectedItem createFromParcel(Parcel in) {
            return new SelectedItem(in);
        }

        @Override
        public SelectedItem[] newArray(int size) {
            return new SelectedItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only a string is written and no file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_selected_image;
    }

    @Override
    public int getType() {
        return R.id.selected_image;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<SelectedItem> {
        ImageView image;

        /**
         * The close icon is the same for every item, so it is set here once per holder rather than
         * on each bind.
         */
        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.selected_image);
            ((ImageView) view.findViewById(R.id.selected_remove)).setImageDrawable(Icon.getIconwithSize(CommunityMaterial.Icon.cmd_close, 16));
        }

        @Override
        public void bindView(SelectedItem item, List<Object> payloads) {
            Glide.with(image.getContext()).load(new File(item.path)).centerCrop().into(image);
        }

        @Override
        public void unbindView(SelectedItem item) {
            // Clearing cancels a pending load, so a recycled holder does not show this photo for
            // another item.
            Glide.with(image.getContext()).clear(image);
        }
    }
}
