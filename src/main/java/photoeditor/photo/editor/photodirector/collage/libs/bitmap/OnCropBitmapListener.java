package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import android.graphics.Bitmap;

/**
 * Receives the result of a ThreadCropBitmap on the main thread.
 */
public interface OnCropBitmapListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
