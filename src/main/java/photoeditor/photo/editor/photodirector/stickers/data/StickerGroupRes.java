/*
 * Describes a sticker group whose members are listed as asset paths. getItem expands those paths
 * into separate StickerRes objects that share this group's context, while the group key and
 * StickerEnum are only stored for callers.
 */
package photoeditor.photo.editor.photodirector.stickers.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

public class StickerGroupRes extends StickerRes {
    private String[] groups = null;
    private String groupsKey;
    private StickerEnum typeEnum;

    public StickerEnum getTypeEnum() {
        return this.typeEnum;
    }

    public void setTypeEnum(StickerEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public String[] getGroups() {
        return this.groups;
    }

    public void setGroups(String[] groups) {
        this.groups = groups;
    }

    /**
     * A new list is built on every call, so the entries and their selection flags do not carry
     * over between calls; with no groups set the result is an empty list.
     */
    public List<StickerRes> getItem() {
        List<StickerRes> imageList = new ArrayList<>();
        if (this.groups != null) {
            for (String iconFileName : this.groups) {
                imageList.add(initAssetsItem(this.context, null, iconFileName, PESRes.LocationType.ASSERT));
            }
        }
        return imageList;
    }

    /**
     * Only the image side is filled in: the name is passed as null, and the icon type and icon
     * file name are left unset.
     */
    private StickerRes initAssetsItem(Context mContext, String name, String fileName, PESRes.LocationType locationType) {
        StickerRes resItem = new StickerRes();
        resItem.setContext(mContext);
        resItem.setName(name);
        resItem.setImageFileName(fileName);
        resItem.setImageType(locationType);
        return resItem;
    }

    public String getGroupsKey() {
        return this.groupsKey;
    }

    public void setGroupsKey(String groupsKey) {
        this.groupsKey = groupsKey;
    }
}
