/*
 * Loads bitmaps for a banner entry tagged with a StickerEnum, choosing how to decode by the image
 * location type inherited from PESRes. Online entries defer to the parent, cached ones are decoded
 * from a file path, and all others are read from the app's assets with a sample size set by the
 * device's memory class.
 */
package photoeditor.photo.editor.photodirector.stickers.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class BannerRes extends PESRes {
    private StickerEnum typeEnum;

    public StickerEnum getTypeEnum() {
        return this.typeEnum;
    }

    public void setTypeEnum(StickerEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public Bitmap getIconBitmap() {
        int sampleSize = 0;
        // getMemoryClass reports the per-app heap limit in megabytes, so a 64 MB device counts as
        // low memory and a 128 MB one does not.
        boolean lowMemory = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() <= 64;
        if (getImageType() == LocationType.ONLINE) {
            return super.getIconBitmap();
        }
        // The branch is chosen by the image location type, yet the path decoded is the icon file
        // name, read straight from the file system at about a third of its size on each side.
        if (getImageType() == LocationType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), options);
        }
        String iconFileName = getIconFileName();
        Resources resources = getResources();
        // Low-memory devices decode the icon at half size
        if (lowMemory) {
            sampleSize = 2;
        } else {
            sampleSize = 1;
        }
        return Utility.getImageFromAssetsFile(resources, iconFileName, sampleSize);
    }

    public Bitmap getLocalImageBitmap() {
        // Only asset-located images are handled here, read by their image file name at full size;
        // every other location type is left to PESRes.
        if (this.imageType == LocationType.ASSERT) {
            return Utility.getImageFromAssetsFile(getResources(), this.imageFileName);
        }
        return super.getLocalImageBitmap();
    }
}
