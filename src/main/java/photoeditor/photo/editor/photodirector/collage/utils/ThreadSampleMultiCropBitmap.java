package photoeditor.photo.editor.photodirector.collage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.libs.bitmap.ThreadMultiCropBitmaps;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;

/**
 * Decodes the picked photos for the template thumbnails.
 */
public class ThreadSampleMultiCropBitmap {
    /**
     * Cells of the largest template: ListIconsAdapter takes one bitmap per cell of every template.
     */
    public static final int MIN_BITMAP_COUNT = 13;

    /**
     * Decodes every photo off the main thread at {@code size} px (shorter side). The list handed
     * to onMultiCropBitmapsSuccess repeats the photos in order until it holds at least
     * MIN_BITMAP_COUNT entries; a photo that cannot be read is replaced by a grey placeholder.
     * Callbacks run on the main thread; no photos means onMultiCropBitmapsFail.
     */
    public static void AsyncMutiBitmapCropExecute(Context context, ArrayList<Uri> uris, int size,
                                                  ThreadMultiCropBitmaps.OnMultiCropBitmapsListener listener) {
        listener.onMultiCropBitmapsStart();
        if (uris == null || uris.isEmpty()) {
            listener.onMultiCropBitmapsFail();
            return;
        }
        final Context appContext = context.getApplicationContext();
        final List<Uri> photos = new ArrayList<>(uris);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            List<Bitmap> decoded = new ArrayList<>();
            for (Uri uri : photos) {
                Bitmap bitmap;
                try {
                    bitmap = UtilsBitmap.decodeUri(appContext, uri, size);
                } catch (RuntimeException | OutOfMemoryError e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                decoded.add(bitmap != null ? bitmap : UtilsBitmap.createPlaceholder(size));
            }
            List<Bitmap> bitmaps = new ArrayList<>(decoded);
            for (int i = bitmaps.size(); i < MIN_BITMAP_COUNT; i++) {
                bitmaps.add(decoded.get(i % decoded.size()));
            }
            mainHandler.post(() -> listener.onMultiCropBitmapsSuccess(bitmaps));
        }, "ThreadSampleMultiCropBitmap");
        thread.setDaemon(true);
        thread.start();
    }
}
