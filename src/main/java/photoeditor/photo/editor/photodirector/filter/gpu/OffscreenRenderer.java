package photoeditor.photo.editor.photodirector.filter.gpu;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;

/**
 * Runs GPU filters off screen. One thread owns an EGL context made current on a 1x1 pbuffer; a
 * bitmap is uploaded as a texture, drawn through the filter into a framebuffer of its own size and
 * read back into a new bitmap. Filters stay initialized in that context until they are destroyed,
 * which also happens on this thread.
 */
final class OffscreenRenderer {

    /** Full-viewport quad: bottom-left, bottom-right, top-left, top-right. */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * The bitmap's top row is texture row 0, and glReadPixels returns framebuffer row 0 first, so
     * the identity mapping keeps the picture upright through every pass and the read-back.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private static Handler handler;
    /** Touched on the GL thread only, and reset with a new thread. */
    private static boolean eglReady;

    private OffscreenRenderer() {
    }

    /**
     * Queues job on the GL thread, starting the thread when there is none (or its looper has
     * quit).
     */
    static synchronized void post(Runnable job) {
        if (handler == null || !handler.post(job)) {
            HandlerThread thread = new HandlerThread("GPUFilter");
            thread.start();
            handler = new Handler(thread.getLooper());
            eglReady = false;
            handler.post(job);
        }
    }

    /**
     * Renders on the GL thread and waits for the result; runs at once when called on that thread.
     */
    static Bitmap renderAndWait(final Bitmap bitmap, final GPUImageFilter filter) {
        synchronized (OffscreenRenderer.class) {
            if (handler != null && handler.getLooper() == Looper.myLooper()) {
                return render(bitmap, filter);
            }
        }
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch done = new CountDownLatch(1);
        post(() -> {
            try {
                result[0] = render(bitmap, filter);
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * Draws bitmap through filter and returns a new ARGB_8888 bitmap of the same size. GL thread
     * only.
     */
    static Bitmap render(Bitmap bitmap, GPUImageFilter filter) {
        makeContextCurrent();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int input = GPUImageFilter.createTexture(bitmap, width, height);
        int output = GPUImageFilter.createTexture(null, width, height);
        int[] frameBuffer = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);

        filter.ifNeedInit();
        filter.onOutputSizeChanged(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, output, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.onDraw(input, floatBuffer(CUBE), floatBuffer(TEXTURE));

        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(2, new int[]{input, output}, 0);

        // RGBA bytes are the memory layout of ARGB_8888.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        result.copyPixelsFromBuffer(pixels);
        return result;
    }

    private static void makeContextCurrent() {
        if (eglReady) {
            return;
        }
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("No EGL display for GPU filters");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("No EGL config for GPU filters");
        }
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new IllegalStateException("EGL context for GPU filters not made current");
        }
        eglReady = true;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
