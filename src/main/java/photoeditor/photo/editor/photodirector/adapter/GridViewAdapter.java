/*
 * RecyclerView adapter over the image paths of one chosen folder: each cell shows its image
 * centre-cropped by Glide, and a tap passes that image's path to the listener the screen supplies.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.modal.Model_images;

/**
 * The images of one device folder; a tap hands the image's path to the listener.
 */
public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

    public interface RecyclerViewClickListener {
        void onClick(String imagePath);
    }

    private final Context context;
    private final ArrayList<String> paths;
    private final RecyclerViewClickListener listener;

    /**
     * The path list is read from folders once, here; folderIndex must be a valid index into
     * folders or get throws.
     */
    public GridViewAdapter(Context context, ArrayList<Model_images> folders, int folderIndex, RecyclerViewClickListener listener) {
        this.context = context;
        this.paths = folders.get(folderIndex).getAl_imagepath();
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = paths.get(position);
        Glide.with(context).load(new File(path)).centerCrop().into(holder.image);
        // The listener is reset on every bind, and the lambda captures the path rather than the
        // position, so a recycled cell always reports the image it shows now.
        holder.itemView.setOnClickListener(v -> listener.onClick(path));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Keeps the cell's ImageView so findViewById runs once per created view instead of on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_image);
        }
    }
}
