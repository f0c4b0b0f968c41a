/*
 * Resource entry for a frame image. It stores the frame's image path and changes how an
 * asset-based icon is decoded, using the device memory flags in AppConfig to pick the extra
 * argument passed to UtilsBitmap.
 */
package photoeditor.photo.editor.photodirector.collage.res;

import android.graphics.Bitmap;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

public class ImageFrameRes extends PESRes
{
    private String frameImagePath;

    @Override
    public Bitmap getIconBitmap()
    {
        // Icons that are not stored as assets use the base class loading unchanged.
        if (getIconType() != LocationType.ASSERT)
        {
            return super.getIconBitmap();
        }
        else
        {
            // The low-memory check runs first, so a device flagged both low and middle memory
            // takes the factor-4 path.
            if (AppConfig.isLowMemoryDevice)
            {
                return UtilsBitmap.getImageFromAssetsFile(getResources(), getIconFileName(), 4);
            }
            else if (AppConfig.isMiddleMemoryDevice)
            {
                return UtilsBitmap.getImageFromAssetsFile(getResources(), getIconFileName(), 2);
            }
            else
            {
                return UtilsBitmap.getImageFromAssetsFile(getResources(), getIconFileName());
            }
        }
    }

    public String getFrameImagePath()
    {
        return frameImagePath;
    }

    public void setFrameImagePath(String path)
    {
        this.frameImagePath = path;
    }
}
