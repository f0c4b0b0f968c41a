/*
 * Lists filter previews from the shared FilterArtManager and marks one position as selected. The
 * item count and each row's GPUFilterRes come from the manager by adapter position, and icons
 * arrive through an asynchronous callback. A tap reports the position to the registered
 * AdapterView.OnItemClickListener and then moves the selection, rebinding the old and new rows.
 * Every holder created is kept so that dispose can free the icon bitmaps before it disposes the
 * manager.
 */
package photoeditor.photo.editor.photodirector.collage.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.collage.res.FilterArtManager;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilterRes;
import photoeditor.photo.editor.photodirector.helper.Icon;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder>{
    private Context mContext;
    private FilterArtManager manager;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Holders are only ever added, never removed, so dispose reaches every icon view this adapter
     * has created.
     */
    private List<FilterHolder> holders = new ArrayList<>();
    /**
     * Starts at 0, so the first row is marked selected until selectFilter is called.
     */
    private int selectpos;

    public FilterListAdapter(Context context) {
        mContext = context;
        manager = FilterArtManager.getSingletManager(mContext);
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout's root params are dropped. The next lines set
        // WRAP_CONTENT width and MATCH_PARENT height explicitly.
        View view = inflate.inflate(R.layout.view_filter_item, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        FilterHolder filterHolder = new FilterHolder(view);
        holders.add(filterHolder);
        return filterHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder filterHolder, int i) {
        // Looks the resource up by getAdapterPosition rather than by the i argument, and casts it,
        // so the manager must hold GPUFilterRes entries at each position.
        GPUFilterRes res = (GPUFilterRes) manager.getRes(filterHolder.getAdapterPosition());

        res.getAsyncIconBitmap(new GPUFilterRes.OnGetBitmap() {
            @Override
            public void onGet(Bitmap bitmap) {
                // The icon changes only when the callback delivers a live bitmap. Otherwise the
                // view keeps whatever it showed before.
                if (null != bitmap && !bitmap.isRecycled()) {
                    filterHolder.icon.setImageBitmap(bitmap);
                }

            }
        });

        if (res.getIsShowText()) {
            filterHolder.name.setText(res.getShowText());
            filterHolder.name.setVisibility(View.VISIBLE);
        } else {
            filterHolder.name.setVisibility(View.INVISIBLE);
        }

        // The selected row always shows the mask, and shows the adjust overlay only when it is not
        // position 0. Selecting 3 shows both; selecting 0 shows only the mask.
        if (filterHolder.getAdapterPosition() == selectpos) {
            filterHolder.img_selected.setVisibility(View.VISIBLE);

            if (filterHolder.getAdapterPosition() != 0) {
                filterHolder.imgAdjsut.setVisibility(View.VISIBLE);
            } else {
                filterHolder.imgAdjsut.setVisibility(View.GONE);
            }
        } else {
            filterHolder.img_selected.setVisibility(View.INVISIBLE);
            filterHolder.imgAdjsut.setVisibility(View.GONE);
        }



        filterHolder.itemView.setOnClickListener(view -> {
            // With no listener set, a tap does nothing at all, and the selection does not move
            // either.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, null, filterHolder.getAdapterPosition(), 0);
                selectFilter(filterHolder.getAdapterPosition());
            }
        });
    }

    /**
     * Both rows are notified so the old one hides its mask and the new one shows it. When pos
     * equals the old value, the same row is simply notified twice.
     */
    public void selectFilter(int pos) {
        int oldPos = selectpos;
        selectpos = pos;
        notifyItemChanged(pos);
        notifyItemChanged(oldPos);
    }

    @Override
    public int getItemCount() {
        return manager.getCount();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Recycles the images in every holder's icon and then disposes the manager. Icons bound after
     * this would be fed from a disposed manager.
     */
    public void dispose() {
        for (FilterHolder holder : holders) {
            UtilsBitmap.RecycleImageView(holder.icon);
        }

        if (null != manager) {
            manager.dispose();
        }
    }

    protected class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView iconicsImageView;
        private TextView name;
        private View img_selected;
        private LinearLayout imgAdjsut;

        private FilterHolder(View itemView) {
            super(itemView);

            imgAdjsut = itemView.findViewById(R.id.adjsut_item_image);

            icon = itemView.findViewById(R.id.list_item_image);
            name = itemView.findViewById(R.id.filter_item_name_text);
            img_selected = itemView.findViewById(R.id.bg_icon_image_mask);

            iconicsImageView = itemView.findViewById(R.id.adjust_icon);
            // Built once per holder, so the white filter-variant icon is not recreated on each
            // bind.
            iconicsImageView.setImageDrawable(Icon.getIconWithColor(CommunityMaterial.Icon.cmd_filter_variant,R.color.white));
        }

    }
}
