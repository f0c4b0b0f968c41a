/*
 * Starts a background crop through AsyncBitmapCropPool, taking either a Uri or a bitmap already in
 * memory, and hands the result to the caller's listener. Each call initializes the loader, passes
 * in the data, wraps the listener, and then executes the task.
 */
package photoeditor.photo.editor.photodirector.collage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import photoeditor.photo.editor.photodirector.collage.libs.bitmap.OnBitmapCropListener;

public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(Context context, Uri uri, final int size,
            final OnBitmapCropListener listener) {
        AsyncBitmapCropPool.initCropLoader(context);
        AsyncBitmapCropPool task = AsyncBitmapCropPool.getInstance();
        task.setData(context, uri, size);
        // The wrapping listener is set before execute is called.
        task.setOnBitmapCropListener(new OnBitmapCropListener() {

            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // The loader is shut down before the caller's listener runs, so the callback sees
                // it already stopped.
                AsyncBitmapCropPool.shutdownCropLoder();
                listener.onBitmapCropFinish(bitmap);
            }
        });
        task.execute();
    }

    public static void asyncBitCrop(Context context, Bitmap mBitmap, final int size,
            final OnBitmapCropListener listener) {
        // Follows the same sequence as asyncBitmapCrop, with a bitmap as the source.
        AsyncBitmapCropPool.initCropLoader(context);
        AsyncBitmapCropPool task = AsyncBitmapCropPool.getInstance();
        task.setData(context, mBitmap, size);
        task.setOnBitmapCropListener(new OnBitmapCropListener() {

            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                AsyncBitmapCropPool.shutdownCropLoder();
                listener.onBitmapCropFinish(bitmap);
            }
        });

        task.execute();

    }
}
