package photoeditor.photo.editor.photodirector.collage.widget.adapter;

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
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;

public class BGImageAdapterMode extends AbstractItem<BGImageAdapterMode, BGImageAdapterMode.ViewHolder> {

    String name;
    String imageName;
    /**
     * Stays 0 for items built from an image name, so their color bitmaps would be filled with 0.
     */
    int color;
    /**
     * Left null by the four-argument constructor, so those items always take the Glide branch in
     * bindView, because null never equals COLOR.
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

    public BGImageAdapterMode(String name, String imageName, BGenum type) {
        this.name = name;
        this.imageName = imageName;
        this.type = type;
    }

    public BGImageAdapterMode(String name, int color, BGenum type) {
        this.name = name;
        this.color = color;
        this.type = type;
    }

    /**
     * Stores the path in imageName, so getIconBitmap and getLocalImageBitmap read it as an asset
     * path. color and the BGenum type are not set.
     */
    public BGImageAdapterMode(String name, String path, int type, int frames) {
        this.name = name;
        this.imageName = path;
        this.layouttype = type;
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

    public BGenum getMode() {
        return type;
    }


    /**
     * Allocates a new 20x20 ARGB bitmap on each call and floods it with color. The caller owns the
     * result.
     */
    public Bitmap getLocalImageColorBitmap() {

        Bitmap mBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(color);

        return mBitmap;
    }

    /**
     * Same as getLocalImageColorBitmap but 10x10, sized for the list icon. bindView calls it on
     * every bind, so each bind allocates a fresh bitmap.
     */
    public Bitmap getIconColorBitmap() {

        Bitmap mBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(color);

        return mBitmap;
    }

    public String getIconBitmap() {

        return  "file:///android_asset/" + imageName;
    }

    /**
     * Both branches decode the asset named by imageName. On devices flagged as low-memory an extra
     * argument of 2 is passed to the loader.
     */
    public Bitmap getLocalImageBitmap() {
        if (AppConfig.isLowMemoryDevice) {
            return UtilsBitmap.getImageFromAssetsFile(AppConfig.getInstance().getResources(), imageName,2);
        }else {
            return UtilsBitmap.getImageFromAssetsFile(AppConfig.getInstance().getResources(), imageName);
        }
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bg_image_ad_mode;
    }

    @Override
    public int getType() {
        return R.id.id_bg_header;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<BGImageAdapterMode> {

        private ImageView icon;
        private TextView name;

        public ViewHolder(View view) {
            super(view);

            icon = itemView.findViewById(R.id.bg_icon_image);
            name = itemView.findViewById(R.id.bg_itme_name);

        }

        @Override
        public void bindView(BGImageAdapterMode item, List<Object> payloads) {
            if (item.type == BGenum.COLOR) {
                // Clearing cancels any Glide load still pending on this reused view, so an image
                // requested for an earlier item cannot later replace the color bitmap.
                Glide.with(AppConfig.getInstance()).clear(icon);
                icon.setImageBitmap(item.getIconColorBitmap());
            } else {

                Glide.with(AppConfig.getInstance()).load(item.getIconBitmap()).into(icon);

            }
            name.setText(item.name);
        }

        @Override
        public void unbindView(BGImageAdapterMode item) {

        }
    }
}
