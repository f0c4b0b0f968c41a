/*
 * Builds a fixed catalogue of five banner entries and serves them by position through the
 * PESManager count and lookup methods. Each entry points at an icon in the stickers assets folder
 * and is tagged with a StickerEnum.
 */
package photoeditor.photo.editor.photodirector.stickers.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;
import photoeditor.photo.editor.photodirector.libs.resource.PESManager;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

public class DataManager implements PESManager {
    private List<PESRes> resList = new ArrayList<>();

    /**
     * Entries are added in this order, so index 0 is the flower entry and index 4 the text entry.
     */
    public DataManager(Context mContext) {
        this.resList.add(initAesstsItem(mContext, "Sticker 1", "stickers/img_flower.png", StickerEnum.FLOWER));
        this.resList.add(initAesstsItem(mContext, "Sticker 2", "stickers/img_emoji.png", StickerEnum.EMOJI));
        this.resList.add(initAesstsItem(mContext, "Sticker 3", "stickers/img_goggle.png", StickerEnum.GOGGLES));
        this.resList.add(initAesstsItem(mContext, "Sticker 4", "stickers/img_emojis.png", StickerEnum.EMOJIS));
        this.resList.add(initAesstsItem(mContext, "Sticker 5", "stickers/img_text.png", StickerEnum.TEXT));
    }

    /**
     * Both the image and icon locations are marked as assets, so BannerRes.getIconBitmap reads the
     * icon from the assets folder with its memory-based sample size.
     */
    private BannerRes initAesstsItem(Context mContext, String name, String iconId, StickerEnum typeEnum) {
        BannerRes resItem = new BannerRes();
        resItem.setContext(mContext);
        resItem.setImageType(PESRes.LocationType.ASSERT);
        resItem.setIconType(PESRes.LocationType.ASSERT);
        resItem.setIconFileName(iconId);
        resItem.setName(name);
        resItem.setTypeEnum(typeEnum);
        return resItem;
    }

    public int getCount() {
        return this.resList.size();
    }

    /**
     * Valid indexes run from 0 to getCount() minus one; any other index makes the ArrayList throw
     * IndexOutOfBoundsException.
     */
    public PESRes getRes(int index) {
        return this.resList.get(index);
    }
}
