package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Decodes one photo for a collage cell off the main thread and hands it to the listener on the
 * main thread.
 */
public class ThreadCropBitmap {
    private Context context;
    private Uri uri;
    private int size;
    private OnCropBitmapListener listener;

    /**
     * @param uri  the photo; null stands for a cell without photo, which gets a grey placeholder
     * @param size the shorter side of the result in px (see UtilsBitmap.decodeUri)
     */
    public void setData(Context context, Uri uri, int size) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.size = size;
    }

    public void setOnBitmapCropListener(OnCropBitmapListener listener) {
        this.listener = listener;
    }

    /**
     * The listener gets null when the photo cannot be read.
     */
    public void execute() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            Bitmap bitmap;
            try {
                bitmap = uri == null ? UtilsBitmap.createPlaceholder(size) : UtilsBitmap.decodeUri(context, uri, size);
            } catch (RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
                bitmap = null;
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onBitmapCropFinish(result);
                }
            });
        }, "ThreadCropBitmap");
        thread.setDaemon(true);
        thread.start();
    }
}
