// Stand-in for org.wysaid.view.CameraRecordGLSurfaceView of the camera and GL filter library
// (android-gpuimage-plus), which is not served: the camera preview view with its renderer and
// recorder. The renderer draws a plain frame (the library's filters need its native part); a
// picture taken is a plain frame of the preview size; a recording writes the preview's frames
// (JPEG pictures, no video codec) to its file. Callbacks come on the main thread.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRecordGLSurfaceView extends GLSurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bitmap);
    }

    public interface OnCreateCallback {
        void createOver();
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean backCamera = true;
    private String filterConfig;
    private OnCreateCallback onCreateCallback;
    private OutputStream recorder;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Which camera opens next: the back one when true, the front one when false.
     */
    public void presetCameraForward(boolean isBackward) {
        backCamera = isBackward;
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    /**
     * Opens the camera and tells the create callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraInstance().tryOpenCamera(backCamera);
        if (onCreateCallback != null) {
            mainHandler.post(onCreateCallback::createOver);
        }
    }

    public void switchCamera() {
        backCamera = !backCamera;
        cameraInstance().stopCamera();
        cameraInstance().tryOpenCamera(backCamera);
    }

    /**
     * Keeps the filter rule (the renderer cannot apply it) and draws the next frame.
     */
    public void setFilterWithConfig(String config) {
        filterConfig = config;
        requestRender();
    }

    /**
     * The device focuses at once while it is open, and fails when it is closed.
     */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        boolean focused = cameraInstance().isCameraOpened();
        mainHandler.post(() -> callback.onAutoFocus(focused, null));
    }

    /**
     * Takes one preview frame; null to the callback when the camera is not open. A plain frame
     * looks the same mirrored, so isFrontMirror changes nothing.
     */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config,
                            float intensity, boolean isFrontMirror) {
        if (!cameraInstance().isCameraOpened()) {
            mainHandler.post(() -> callback.takePictureOK(null));
            return;
        }
        if (shutterCallback != null) {
            shutterCallback.onShutter();
        }
        Bitmap frame = cameraInstance().captureFrame();
        mainHandler.post(() -> callback.takePictureOK(frame));
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    /**
     * Opens the file and records the current frame into it; the callback hears whether it started.
     */
    public synchronized void startRecording(String filename, StartRecordingCallback callback) {
        boolean started;
        try {
            recorder = new FileOutputStream(filename);
            recordFrame();
            started = true;
        } catch (IOException e) {
            closeRecorder();
            started = false;
        }
        if (callback != null) {
            boolean result = started;
            mainHandler.post(() -> callback.startRecordingOver(result));
        }
    }

    /**
     * Records the last frame and closes the file.
     */
    public synchronized void endRecording(EndRecordingCallback callback) {
        if (recorder != null) {
            try {
                recordFrame();
            } catch (IOException e) {
                // The file keeps the frames written so far.
            }
            closeRecorder();
        }
        if (callback != null) {
            mainHandler.post(callback::endRecordingOK);
        }
    }

    public void endRecording() {
        endRecording(null);
    }

    /**
     * Ends a recording and lets the camera go.
     */
    public void release(ReleaseOKCallback callback) {
        endRecording();
        cameraInstance().stopCamera();
        if (callback != null) {
            mainHandler.post(callback::releaseOK);
        }
    }

    private void recordFrame() throws IOException {
        Bitmap frame = cameraInstance().captureFrame();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, recorder);
        frame.recycle();
    }

    private void closeRecorder() {
        try {
            if (recorder != null) {
                recorder.close();
            }
        } catch (IOException e) {
            // Nothing more can be written to it.
        }
        recorder = null;
    }
}
