/*
 * RecyclerView adapter that shows a list of StickerRes entries as images. On a tap it passes the
 * StickerRes at the holder's current position to the listener given in the constructor. The
 * adapter keeps the caller's list by reference, so items are read from it on every bind and click.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.stickers.data.StickerRes;

public class StickerSelectAdapter extends RecyclerView.Adapter<StickerSelectAdapter.ViewHolder> {

    Context context;
    List<StickerRes> resource;
    private OnStickerClickListener onStickerClickListener;



    public StickerSelectAdapter(List<StickerRes> resource, Context context, OnStickerClickListener onStickerClickListener) {
        this.resource = resource;
        this.context = context;
        this.onStickerClickListener = onStickerClickListener;


    }


    @NonNull
    @Override
    public StickerSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, with attachToRoot false so
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_select_item, parent, false);
        return new StickerSelectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerSelectAdapter.ViewHolder holder, final int position) {

        // The bitmap is fetched from the StickerRes again on every bind, including rebinds after
        // scrolling.
        final Bitmap tempBitmap = resource.get(position).getLocalImageBitmap();

        // Scaling to the source's own width and height keeps the size, so a 120x80 sticker stays
        // 120x80. Filtering is off, and createBitmap then returns a bitmap of those same
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(tempBitmap, tempBitmap.getWidth(), tempBitmap.getHeight(), false));

        holder.stickerImage.setImageBitmap(bitmap);


    }

    @Override
    public int getItemCount() {
        return resource.size();
    }

    public interface OnStickerClickListener {
        void onStickerClick(StickerRes stickerRes);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView stickerImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.stickerImage = itemView.findViewById(R.id.btn_color_bg);
            // The click listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps are ignored.
                    if (onStickerClickListener != null) {
                        onStickerClickListener.onStickerClick(resource.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
