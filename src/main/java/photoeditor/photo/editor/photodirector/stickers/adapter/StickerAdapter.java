/*
 * Grid adapter that shows sticker icons from a StickerManager as square cells and passes taps to
 * an item listener. Until initData supplies a manager the list is empty and binding does nothing,
 * and initData then refreshes the whole list. Cells are sized from the screen width when they are
 * created. Each bind clears the cell and asks the shared StickerBitmapPool for the icon, which is
 * set when the pool calls back with the bitmap.
 */
package photoeditor.photo.editor.photodirector.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.libs.GraphImageView;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.stickers.data.StickerManager;
import photoeditor.photo.editor.photodirector.stickers.data.StickerRes;
import photoeditor.photo.editor.photodirector.stickers.util.StickerBitmapPool;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private Context mContext;
    private StickerManager assetsManager;
    private OnItemClickListener listener;
    private StickerBitmapPool pool;
    /**
     * Every holder this adapter creates is appended here and none is removed.
     */
    private List<Holder> holders = new ArrayList<StickerAdapter.Holder>();

    /**
     * Column count: 3 gives quarter-screen cells, and any other value gives fifth-of-screen cells
     * less padding.
     */
    private int column;
    /**
     * Pixels taken off each cell side when column is not 3; setPadding only affects holders
     * created after it is called.
     */
    private int padding = 30;


    public void setPadding(int padding) {
        this.padding = padding;
    }

    public StickerAdapter(Context context, int column) {
        this.mContext = context;
        this.column = column;
        pool = StickerBitmapPool.getInstance();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item, null, true));

        FrameLayout.LayoutParams params;
        // On a 1080 px wide screen, 3 columns give 270 x 270 cells, and otherwise 1080 / 5 - 30 =
        // 186 x 186 with the default padding.
        if (column == 3) {
            params = new FrameLayout.LayoutParams(MobResolutionInfoUtil.screenWidth(viewGroup.getContext()) / 4, MobResolutionInfoUtil.screenWidth(viewGroup.getContext()) / 4);

        } else {
            params = new FrameLayout.LayoutParams(MobResolutionInfoUtil.screenWidth(viewGroup.getContext()) / 5 - padding, MobResolutionInfoUtil.screenWidth(viewGroup.getContext()) / 5 - padding);

        }
        params.gravity = Gravity.CENTER;
        params.topMargin = MobResolutionInfoUtil.dp2px(viewGroup.getContext(), 10);
        holder.item.get().setLayoutParams(params);

        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int i) {
        if (assetsManager != null) {
            // The position is copied into a final local so that the click handler below captures
            // the position this cell was bound at.
            final int position = i;
            StickerRes res = (StickerRes) assetsManager.getRes(position);

            // The image view is held weakly, so it is checked before use; clearing it first keeps
            // a recycled cell from showing its old icon until the pool delivers the new bitmap.
            if (holder.item.get() != null) {
                holder.item.get().setImageBitmap(null);
                pool.getIconBitmap(mContext, res.getIconFileName(), new StickerBitmapPool.OnBitmapOperationListener() {
                    @Override
                    public void operation(Bitmap bitmap) {
                        holder.item.get().setImageBitmap(bitmap);
                    }
                });
            }
            // The listener is read when the tap happens, so one set after binding still receives
            // clicks, and the resource is fetched again for the captured position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(assetsManager.getRes(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count stays zero until initData supplies a manager.
        if (assetsManager != null) {
            return assetsManager.getCount();
        }
        return 0;
    }

    /**
     * Swaps the data source and redraws every cell, because the whole set may have changed.
     */
    public void initData(StickerManager manager) {
        assetsManager = manager;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    class Holder extends RecyclerView.ViewHolder {
        /**
         * Weak reference to the cell's image view, looked up once when the holder is built.
         */
        private WeakReference<GraphImageView> item;

        public Holder(@NonNull View itemView) {
            super(itemView);

            item = new WeakReference<GraphImageView>(itemView.<GraphImageView>findViewById(R.id.sticker_item));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PESRes res, int position);
    }

    public void dispose() {
    }
}
