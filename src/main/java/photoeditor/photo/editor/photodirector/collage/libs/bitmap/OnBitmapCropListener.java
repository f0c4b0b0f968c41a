package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import android.graphics.Bitmap;

/**
 * Receives the result of an AsyncBitmapCropPool task on the main thread.
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
