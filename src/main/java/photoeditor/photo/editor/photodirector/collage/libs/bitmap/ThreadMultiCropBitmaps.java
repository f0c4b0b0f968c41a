package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Holds the callback of a decode of several photos at once (see
 * collage.utils.ThreadSampleMultiCropBitmap).
 */
public class ThreadMultiCropBitmaps {

    /**
     * All three are called on the main thread: start before the decode, then success or fail.
     */
    public interface OnMultiCropBitmapsListener {
        void onMultiCropBitmapsSuccess(List<Bitmap> bitmaps);

        void onMultiCropBitmapsFail();

        void onMultiCropBitmapsStart();
    }
}
