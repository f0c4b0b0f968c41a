package photoeditor.photo.editor.photodirector.filter.listener;

import android.graphics.Bitmap;

/**
 *
 * 滤镜处理结果回调接口
 */

public interface OnPostFilteredListener {
    /**
     * 接收滤镜处理后的 Bitmap
     * @param bitmap
     */
    void postFiltered(Bitmap bitmap);
}
