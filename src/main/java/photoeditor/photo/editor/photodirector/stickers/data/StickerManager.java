/*
 * Lists the files in the asset folder named after a StickerEnum and wraps each one as a
 * StickerRes. Callers can then get the count, the whole list or one entry by index. The list is
 * filled once in the constructor and is never refreshed.
 */
package photoeditor.photo.editor.photodirector.stickers.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;
import photoeditor.photo.editor.photodirector.libs.resource.PESManager;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

public class StickerManager implements PESManager {
    static final int[] TYPE_SLOTS = new int[StickerEnum.values().length];

    private Context mContext;
    private List<StickerRes> resList;
    private StickerEnum type;

    /**
     * With a null type nothing is listed, and both the type and the list stay unset.
     */
    public StickerManager(Context mContext, StickerEnum type) {
        this.mContext = mContext;
        if (type != null) {
            this.type = type;
            this.resList = new ArrayList<>();
            this.resList.clear();
            try {
                // For a folder named flags holding star.png, the entry is named flags_star.png and
                // both its icon and image paths become flags/star.png.
                for (String iconId : mContext.getAssets().list(type.getName())) {
                    this.resList.add(initAssetsItem(mContext, type.getName() + "_" + iconId, type.getName() + "/" + iconId, type.getName() + "/" + iconId, PESRes.LocationType.ASSERT));
                }
                return;
            } catch (Exception e) {
                // An unreadable asset folder leaves the list as it is
                return;
            }
        }
    }

    /**
     * Icon and image share one location type and the same asset path, so one file backs both the
     * thumbnail and the full image.
     */
    private StickerRes initAssetsItem(Context mContext, String name, String iconId, String localImageId, PESRes.LocationType type) {
        StickerRes resItem = new StickerRes();
        resItem.setContext(mContext);
        resItem.setName(name);
        resItem.setIconType(type);
        resItem.setIconFileName(iconId);
        resItem.setImageFileName(localImageId);
        resItem.setImageType(type);
        return resItem;
    }

    public int getCount() {
        return this.resList.size();
    }

    /**
     * The backing list itself is returned, so any change a caller makes shows up in getCount and
     * getRes.
     */
    public List<StickerRes> resList() {
        return this.resList;
    }

    public PESRes getRes(int index) {
        return this.resList.get(index);
    }

    public StickerEnum getType() {
        return this.type;
    }
}
