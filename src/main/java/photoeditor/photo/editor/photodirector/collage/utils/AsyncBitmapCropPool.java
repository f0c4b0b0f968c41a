package photoeditor.photo.editor.photodirector.collage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photoeditor.photo.editor.photodirector.collage.libs.bitmap.OnBitmapCropListener;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;

/**
 * One resize task (a photo, or a bitmap already in memory, brought to a size) run on the shared
 * crop loader; the result reaches the listener on the main thread. See AsyncBitmapCropExecute.
 */
public class AsyncBitmapCropPool {
    private static ExecutorService loader;

    private Context context;
    private Uri uri;
    private Bitmap bitmap;
    private int size;
    private OnBitmapCropListener listener;

    /**
     * Starts the loader unless it is running.
     */
    public static void initCropLoader(Context context) {
        if (loader == null || loader.isShutdown()) {
            loader = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "AsyncBitmapCropPool");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    /**
     * A new task to configure and execute.
     */
    public static AsyncBitmapCropPool getInstance() {
        return new AsyncBitmapCropPool();
    }

    /**
     * Stops the loader once its queued tasks are done.
     */
    public static void shutdownCropLoder() {
        if (loader != null) {
            loader.shutdown();
            loader = null;
        }
    }

    /**
     * The photo is decoded with its shorter side at {@code size} px (UtilsBitmap.decodeUri).
     */
    public void setData(Context context, Uri uri, int size) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.size = size;
    }

    /**
     * The result is a new bitmap with its shorter side at most {@code size} px; the given bitmap
     * is left alone.
     */
    public void setData(Context context, Bitmap bitmap, int size) {
        this.context = context.getApplicationContext();
        this.bitmap = bitmap;
        this.size = size;
    }

    public void setOnBitmapCropListener(OnBitmapCropListener listener) {
        this.listener = listener;
    }

    /**
     * The listener gets null when the photo cannot be read.
     */
    public void execute() {
        initCropLoader(context);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        loader.execute(() -> {
            Bitmap result;
            try {
                result = bitmap != null ? copyToSize(bitmap, size) : UtilsBitmap.decodeUri(context, uri, size);
            } catch (RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
                result = null;
            }
            final Bitmap finalResult = result;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onBitmapCropFinish(finalResult);
                }
            });
        });
    }

    private static Bitmap copyToSize(Bitmap source, int size) {
        Bitmap result = UtilsBitmap.scaleToSize(source, size);
        return result != source ? result : source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
