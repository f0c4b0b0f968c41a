// Stand-in for org.wysaid.view.ImageGLSurfaceView of android-gpuimage-plus (a GLSurfaceView that
// shows a bitmap through CGE filter rules, not served). Here it is a plain View: it keeps the
// bitmap it was given, draws it by its display mode, and hands it back unfiltered as its result.
// What the library runs on its GL thread (queued events, surfaceCreated, the result callback)
// runs on one background thread, and the calling thread waits until it has run.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageGLSurfaceView extends View {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    private static volatile Thread glThread;
    private static final ExecutorService GL_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        glThread = thread;
        return thread;
    });

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF drawRect = new RectF();
    private volatile Bitmap bitmap;
    private DisplayMode displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        imageHandler.initWithBitmap(bmp);
        postInvalidate();
    }

    public void setFilterWithConfig(String config) {
        imageHandler.setFilterWithConfig(config);
        postInvalidate();
    }

    public void setFilterIntensity(float intensity) {
        imageHandler.setFilterIntensity(intensity);
        postInvalidate();
    }

    public void setFilterIntensityForIndex(float intensity, int index, boolean shouldProcess) {
        imageHandler.setFilterIntensityAtIndex(intensity, index, shouldProcess);
        postInvalidate();
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        postInvalidate();
    }

    /**
     * Called on the GL thread each time the view has been attached to a window.
     */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    public void queueEvent(Runnable event) {
        runOnGlThread(event);
    }

    public void requestRender() {
        postInvalidate();
    }

    /**
     * Hands a new bitmap of the image (null without one) to the callback on the GL thread.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        runOnGlThread(() -> callback.get(imageHandler.getResultBitmap()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            OnSurfaceCreatedCallback callback = surfaceCreatedCallback;
            if (callback != null && isAttachedToWindow()) {
                runOnGlThread(callback::surfaceCreated);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = bitmap;
        if (shown == null || shown.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth(), viewH = getHeight();
        if (displayMode == DisplayMode.DISPLAY_SCALE_TO_FILL) {
            drawRect.set(0, 0, viewW, viewH);
        } else {
            float scaleW = viewW / shown.getWidth(), scaleH = viewH / shown.getHeight();
            float scale = displayMode == DisplayMode.DISPLAY_ASPECT_FIT ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
            float w = shown.getWidth() * scale, h = shown.getHeight() * scale;
            drawRect.set((viewW - w) / 2, (viewH - h) / 2, (viewW + w) / 2, (viewH + h) / 2);
        }
        canvas.save();
        canvas.clipRect(0, 0, viewW, viewH);
        canvas.drawBitmap(shown, null, drawRect, paint);
        canvas.restore();
    }

    /**
     * Runs the work on the GL thread and waits for it; on the GL thread itself it runs at once.
     * A failure of the work is thrown to the caller.
     */
    private static void runOnGlThread(Runnable work) {
        if (Thread.currentThread() == glThread) {
            work.run();
            return;
        }
        try {
            GL_EXECUTOR.submit(work).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
