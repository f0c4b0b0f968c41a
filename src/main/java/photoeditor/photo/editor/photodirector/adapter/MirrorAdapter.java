/*
 * FastAdapter item for one mirror option, showing an icon and a name. The icon is a solid colour
 * swatch when type is COLOR, and otherwise an asset image loaded by Glide from imageName.
 * layouttype and frames are only stored and returned through getters for callers; binding does not
 * use them.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.R;

public class MirrorAdapter extends AbstractItem<MirrorAdapter, MirrorAdapter.ViewHolder> {
    String name;
    String imageName;
    /**
     * Colour int painted into the swatch by getIconColorBitmap.
     */
    int colorName;
    /**
     * Stays null until setType is called; any value other than COLOR, null included, takes the
     * asset-image branch.
     */
    BGenum type;
    private int layouttype;
    private int frames;

    public int getLayouttype() {
        return layouttype;
    }

    public int getFrames() {
        return frames;
    }

    public MirrorAdapter(String name, String imageName, int layouttype, int frames) {
        this.name = name;
        this.imageName = imageName;
        this.layouttype = layouttype;
        this.frames = frames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setType(BGenum type) {
        this.type = type;
    }

    /**
     * Returns the BGenum set through setType, not the FastAdapter view type.
     */
    public BGenum getMode() {
        return type;
    }


    public Bitmap getIconColorBitmap() {
        // Builds a new 10x10 bitmap on every call and fills it with colorName; the ImageView
        // scales it to fit.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorName);
        return bitmap;
    }

    public String getIconBitmap() {
        return "file:///android_asset/" + imageName;
    }

    @Override
    public MirrorAdapter.ViewHolder getViewHolder(@NonNull View v) {
        return new MirrorAdapter.ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mirror_item;
    }

    @Override
    public int getType() {
        return R.id.id_bg_header;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<MirrorAdapter> {

        /**
         * These initializers run after super(v) has set itemView, so the lookups find the inflated
         * views.
         */
        private ImageView icon = itemView.findViewById(R.id.bg_icon_image);
        private TextView name = itemView.findViewById(R.id.bg_itme_name);

        public ViewHolder(View v) {
            super(v);
        }

        @Override
        public void bindView(MirrorAdapter item, List<Object> payloads) {
            if (item.type == BGenum.COLOR) {
                icon.setImageBitmap(item.getIconColorBitmap());
            } else {
                // Glide loads the asset URI into the icon view.
                Glide.with(AppConfig.getInstance()).load(item.getIconBitmap()).into(icon);
            }
            name.setText(item.name);
        }

        @Override
        public void unbindView(MirrorAdapter item) {
        }
    }
}
