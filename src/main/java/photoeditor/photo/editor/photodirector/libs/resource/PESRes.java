package photoeditor.photo.editor.photodirector.libs.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * Base of the resource items (stickers, banners, layouts, frames, filters): a name, an icon and
 * an image, each found by its location type.
 */
public class PESRes {
    public enum LocationType {
        RES, ASSERT, CACHE, ONLINE, FILTERED
    }

    protected Context context;
    protected String name;
    protected LocationType iconType;
    protected String iconFileName;
    protected int iconID;
    protected LocationType imageType;
    protected String imageFileName;

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * RES decodes the icon resource, ASSERT the icon asset, CACHE the icon file; other locations
     * give null.
     */
    public Bitmap getIconBitmap() {
        if (iconType == LocationType.RES) {
            return Utility.getImageFromResourceFile(getResources(), iconID);
        }
        if (iconType == LocationType.ASSERT) {
            return Utility.getImageFromAssetsFile(getResources(), iconFileName);
        }
        if (iconType == LocationType.CACHE) {
            return BitmapFactory.decodeFile(iconFileName);
        }
        return null;
    }

    /**
     * Decodes the image the same way, by the image's own location type.
     */
    public Bitmap getLocalImageBitmap() {
        if (imageType == LocationType.RES) {
            return Utility.getImageFromResourceFile(getResources(), iconID);
        }
        if (imageType == LocationType.ASSERT) {
            return Utility.getImageFromAssetsFile(getResources(), imageFileName);
        }
        if (imageType == LocationType.CACHE) {
            return BitmapFactory.decodeFile(imageFileName);
        }
        return null;
    }
}
