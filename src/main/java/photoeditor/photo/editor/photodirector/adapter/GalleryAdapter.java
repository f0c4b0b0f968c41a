/*
 * Adapter for a grid of device folders: each row shows a folder's name, the number of image paths
 * it holds, and its first image, which Glide loads from the file path.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.modal.Model_images;

/**
 * The device folders in a grid: the first image of each folder, its name and its image count.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Model_images> folders;

    public GalleryAdapter(Context context, ArrayList<Model_images> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Model_images getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is handed back, and every field
        // below is set again so that no earlier folder's data stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery_folder, parent, false);
        }
        Model_images folder = folders.get(position);
        ImageView image = convertView.findViewById(R.id.folder_image);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.getStr_folder());
        ((TextView) convertView.findViewById(R.id.folder_count)).setText(String.valueOf(folder.getAl_imagepath().size()));
        // The first path serves as the cover, so every folder must hold at least one path or
        // get(0) throws IndexOutOfBoundsException.
        Glide.with(context).load(new File(folder.getAl_imagepath().get(0))).centerCrop().into(image);
        return convertView;
    }
}
