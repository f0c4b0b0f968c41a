// Stand-in for org.wysaid.camera.CameraInstance of the camera and GL filter library
// (android-gpuimage-plus), which is not served: the camera device, with no hardware behind it.
// It opens facing front or back, keeps its focus mode and gives plain frames of its preview size.
package org.wysaid.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CameraInstance {
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;
    private static CameraInstance instance;

    private boolean opened;
    private boolean backFacing = true;
    private String focusMode = "continuous-picture";

    public static synchronized CameraInstance getInstance() {
        if (instance == null) {
            instance = new CameraInstance();
        }
        return instance;
    }

    public synchronized void tryOpenCamera(boolean backFacing) {
        this.backFacing = backFacing;
        opened = true;
    }

    public synchronized void stopCamera() {
        opened = false;
    }

    public synchronized boolean isCameraOpened() {
        return opened;
    }

    public synchronized void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    /**
     * One frame of the preview: a plain picture of the preview size.
     */
    public Bitmap captureFrame() {
        Bitmap frame = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        return frame;
    }
}
