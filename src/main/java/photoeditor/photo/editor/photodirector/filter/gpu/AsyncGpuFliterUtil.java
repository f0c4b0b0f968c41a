package photoeditor.photo.editor.photodirector.filter.gpu;

import android.graphics.Bitmap;

import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;

/**
 * Synchronous filtering and release of a filter's GL objects, both on the filter thread.
 */
public class AsyncGpuFliterUtil {

    /**
     * Blocks until the filter thread has drawn bitmap through filter; returns a new bitmap of the
     * input's size.
     */
    public static Bitmap filter(Bitmap bitmap, GPUImageFilter filter) {
        return OffscreenRenderer.renderAndWait(bitmap, filter);
    }

    /**
     * Frees the filter's programs, framebuffers and textures after the jobs already queued; the
     * filter builds them again if it is used later.
     */
    public static void recycleTexture(GPUImageFilter filter) {
        OffscreenRenderer.post(filter::destroy);
    }
}
