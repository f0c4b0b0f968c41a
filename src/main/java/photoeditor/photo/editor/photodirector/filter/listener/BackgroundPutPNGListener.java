package photoeditor.photo.editor.photodirector.filter.listener;

import android.graphics.Bitmap;

/**
 *
 * 将 Bitmap 输出为 PNG 的回调接口
 */

public interface BackgroundPutPNGListener extends OnPostFilteredListener {
    /**
     * 将 Bitmap 输出为 PNG
     * @param bitmap
     */
    void putBitmapToPNG(Bitmap bitmap);
}
