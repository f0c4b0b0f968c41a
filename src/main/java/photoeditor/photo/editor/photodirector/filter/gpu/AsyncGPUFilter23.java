package photoeditor.photo.editor.photodirector.filter.gpu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;
import photoeditor.photo.editor.photodirector.filter.listener.BackgroundPutPNGListener;
import photoeditor.photo.editor.photodirector.filter.listener.OnPostFilteredListener;

/**
 * Filters a bitmap off the main thread and delivers the result on the main thread.
 */
public class AsyncGPUFilter23 {

    /**
     * The result is a new bitmap of the input's size; the input is left as it is. A
     * BackgroundPutPNGListener first gets putBitmapToPNG on the filter thread, then postFiltered on
     * the main thread. An input that its owner recycled while the job waited gives null.
     */
    public static void executeAsyncFilter(final Bitmap bitmap, final GPUImageFilter filter,
                                          final OnPostFilteredListener listener) {
        OffscreenRenderer.post(() -> {
            final Bitmap result = bitmap.isRecycled() ? null : OffscreenRenderer.render(bitmap, filter);
            if (listener instanceof BackgroundPutPNGListener) {
                ((BackgroundPutPNGListener) listener).putBitmapToPNG(result);
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.postFiltered(result));
        });
    }
}
