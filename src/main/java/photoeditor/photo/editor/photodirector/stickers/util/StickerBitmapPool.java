/*
 * Keeps decoded sticker icons in a process-wide memory cache keyed by asset path and loads misses
 * on a small background pool. A cache hit is answered at once on the calling thread. A miss is
 * decoded on a worker, cached if usable, and handed back through a Handler bound to the caller's
 * thread. clear shuts the workers down and empties the cache, recycling what it drops.
 */
package photoeditor.photo.editor.photodirector.stickers.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photoeditor.photo.editor.photodirector.utils.Utility;

public class StickerBitmapPool {
    private static boolean isUpdate = false;
    private static StickerBitmapPool pool;
    /**
     * The budget is one eighth of the heap limit in bytes, so a 256 MB limit allows about 32 MB of
     * icons.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        protected int sizeOf(String key, Bitmap value) {
            // Size counts real pixel bytes, so an icon with 400 bytes per row and 100 rows weighs
            // 40,000 against the budget.
            return value.getRowBytes() * value.getHeight();
        }

        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Only evictions recycle the bitmap; remove and replacement pass evicted as false and
            // leave the bitmap alive for whoever still holds it.
            if (evicted && oldValue != null && !oldValue.isRecycled()) {
                oldValue.recycle();
            }
        }
    };
    private ExecutorService mImageThreadPool = null;

    public interface OnBitmapOperationListener {
        void operation(Bitmap bitmap);
    }

    private StickerBitmapPool() {
    }

    /**
     * Every call returns the same instance, created on first use.
     */
    public static StickerBitmapPool getInstance() {
        if (pool == null) {
            pool = new StickerBitmapPool();
        }
        isUpdate = true;
        return pool;
    }

    public synchronized void getIconBitmap(final Context context, final String iconPath, final OnBitmapOperationListener listener) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.operation((Bitmap) msg.obj);
                }
            }
        };
        Bitmap bit = this.cache.get(iconPath);
        // A recycled entry counts as a miss and is decoded again.
        if (bit == null || bit.isRecycled()) {
            getThreadPool().execute(new Runnable() {
                public void run() {
                    Bitmap bitmap = Utility.getImageFromAssetsFile(context.getResources(), iconPath, 2);
                    // A failed decode is not cached but is still posted, so the listener receives
                    // null.
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        synchronized (StickerBitmapPool.this.cache) {
                            StickerBitmapPool.this.cache.put(iconPath, bitmap);
                        }
                    }
                    Message message = handler.obtainMessage();
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            });
        } else if (listener != null) {
            listener.operation(bit);
        }
    }

    private ExecutorService getThreadPool() {
        if (this.mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (this.mImageThreadPool == null) {
                    // Two workers cap the number of decodes running at once; after clear, the pool
                    // is rebuilt the next time it is needed.
                    this.mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return this.mImageThreadPool;
    }

    public void clear() {
        if (this.mImageThreadPool != null) {
            // shutdown lets decodes already queued finish; their results are still cached and
            // posted.
            this.mImageThreadPool.shutdown();
            this.mImageThreadPool = null;
        }
        synchronized (this.cache) {
            // evictAll reports each entry as evicted, so entryRemoved recycles every cached
            // bitmap.
            this.cache.evictAll();
        }
    }

    /**
     * Returns false when the path is not cached; removal goes through LruCache.remove, so the
     * bitmap is not recycled.
     */
    public boolean removeCache(String iconPath) {
        if (this.cache.get(iconPath) == null) {
            return false;
        }
        synchronized (this.cache) {
            this.cache.remove(iconPath);
        }
        return true;
    }
}
