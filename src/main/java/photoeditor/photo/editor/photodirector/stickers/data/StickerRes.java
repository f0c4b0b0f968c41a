/*
 * Decodes sticker bitmaps from assets, app resources or cached files, picking the source by the
 * location types kept in PESRes, and adds a selection flag. Icons are decoded at reduced size,
 * while full images from assets keep full resolution. Its own asset decoder prefers the 16-bit
 * ARGB_4444 config to save memory.
 */
package photoeditor.photo.editor.photodirector.stickers.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class StickerRes extends PESRes {
    /**
     * A plain flag with no effect on decoding; it defaults to false.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Returns null unless the image type is CACHE. In that case the icon path is read from the
     * file system at about a third of its size on each side.
     */
    public Bitmap getNativeBitmap() {
        if (getImageType() != LocationType.CACHE) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 3;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), options);
    }

    public Bitmap getIconBitmap() {
        if (getImageType() == LocationType.ONLINE) {
            return super.getIconBitmap();
        }
        // Asset, resource and unset types all land here and read the icon file name as an asset
        // path at half size, so a 200 by 200 icon decodes to 100 by 100.
        if (getImageType() != LocationType.CACHE) {
            return getImageFromAssetsFile(getResources(), getIconFileName(), 2);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 3;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), options);
    }

    /**
     * The checks run in this order: no type gives null, then resource, then asset. Only after
     * those does the icon type decide between a cached file and the PESRes fallback.
     */
    public Bitmap getLocalImageBitmap() {
        if (this.imageType == null) {
            return null;
        }
        if (this.imageType == LocationType.RES) {
            // The resource id comes from iconID, not from the image file name.
            return Utility.getImageFromResourceFile(getResources(), this.iconID);
        }
        if (this.imageType == LocationType.ASSERT) {
            return Utility.getImageFromAssetsFile(getResources(), this.imageFileName, 1);
        }
        if (this.iconType != LocationType.CACHE) {
            return super.getLocalImageBitmap();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 3;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), options);
    }

    /**
     * ARGB_4444 takes 2 bytes a pixel against 4 for ARGB_8888, and an inSample of 2 halves each
     * side. Together they bring a 400 by 400 asset from about 640,000 bytes down to about 80,000.
     */
    public Bitmap getImageFromAssetsFile(Resources r, String fileName, int inSample) {
        Bitmap image = null;
        try {
            InputStream is = r.getAssets().open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inSampleSize = inSample;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return image;
        } catch (IOException e) {
            e.printStackTrace();
            return image;
        }
    }
}
