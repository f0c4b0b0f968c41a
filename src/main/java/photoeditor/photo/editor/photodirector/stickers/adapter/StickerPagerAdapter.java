/*
 * Pager adapter with one sticker page per banner entry in a DataManager. getItem builds each page
 * fresh as a StickerComponentView with its own StickerManager for that banner's type, using 4
 * columns for emoji types and 3 for the rest. Only the most recently built page is remembered, so
 * setOnItemClickListener and dispose reach that page directly. Pages built earlier keep the
 * listener they were given when they were created.
 */
package photoeditor.photo.editor.photodirector.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;
import photoeditor.photo.editor.photodirector.stickers.data.BannerRes;
import photoeditor.photo.editor.photodirector.stickers.data.DataManager;
import photoeditor.photo.editor.photodirector.stickers.data.StickerManager;
import photoeditor.photo.editor.photodirector.stickers.view.CustomTabSliding;
import photoeditor.photo.editor.photodirector.stickers.view.StickerComponentView;

public class StickerPagerAdapter extends CustomFragPagerAdapter implements CustomTabSliding.TabIconProvider {
    private Context context;
    private DataManager dataManager;
    private StickerComponentView fragment;
    private StickerComponentView.OnItemClickListener listener;

    public StickerPagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        dataManager = new DataManager(context);
    }

    @Override
    public Fragment getItem(int i) {
        StickerManager manager = new StickerManager(context, ((BannerRes) dataManager.getRes(i)).getTypeEnum());
        fragment = new StickerComponentView();
        int column = ((BannerRes) dataManager.getRes(i)).getTypeEnum() == StickerEnum.EMOJIS || ((BannerRes) dataManager.getRes(i)).getTypeEnum() == StickerEnum.EMOJI ? 4 : 3;
        fragment.initData(manager, column);
        fragment.setOnItemClickListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        // The count comes from the DataManager and is zero without one, replacing the base
        // adapter's fixed zero.
        return dataManager != null ? dataManager.getCount() : 0;
    }

    /**
     * The listener is stored for pages built later and is also pushed to the last page built.
     */
    public void setOnItemClickListener(StickerComponentView.OnItemClickListener l) {
        listener = l;
        if (fragment != null) {
            fragment.setOnItemClickListener(l);
        }
    }

    public void dispose() {
        // Disposes only the last page built and clears the reference, so a second call does
        // nothing.
        if (fragment != null) {
            fragment.dispose();
            fragment = null;
        }
    }

    @Override
    public Bitmap getPageIcon(int position) {
        return dataManager.getRes(position).getIconBitmap();
    }

    public StickerEnum getStickerTypeEnum(int position) {
        // Positions at or past the count return null instead of reading the DataManager.
        if (position < dataManager.getCount()) {
            return ((BannerRes) dataManager.getRes(position)).getTypeEnum();
        }
        return null;
    }
}
