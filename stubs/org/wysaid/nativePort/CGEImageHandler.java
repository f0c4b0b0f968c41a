// Stand-in for org.wysaid.nativePort.CGEImageHandler of android-gpuimage-plus (the native CGE
// filter engine behind ImageGLSurfaceView, not served). It keeps the source bitmap, the rules of
// the filter config and their intensities; it renders nothing, so its result is the source image.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    private Bitmap source;
    private float[] ruleIntensities = new float[0];
    private float intensity = 1f;

    public synchronized boolean initWithBitmap(Bitmap bitmap) {
        source = bitmap;
        return bitmap != null;
    }

    /**
     * A config is a list of rules, each starting with '@', e.g. "@adjust brightness 0 @adjust
     * contrast 1".
     */
    public synchronized void setFilterWithConfig(String config) {
        int rules = 0;
        if (config != null) {
            for (String rule : config.split("@")) {
                if (!rule.trim().isEmpty()) {
                    rules++;
                }
            }
        }
        ruleIntensities = new float[rules];
        intensity = 1f;
    }

    public synchronized void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * False when the current config has no rule at that index.
     */
    public synchronized boolean setFilterIntensityAtIndex(float intensity, int index, boolean shouldProcess) {
        if (index < 0 || index >= ruleIntensities.length) {
            return false;
        }
        ruleIntensities[index] = intensity;
        return true;
    }

    /**
     * The image is never changed from its source here, so there is nothing to revert.
     */
    public synchronized void revertImage() {
    }

    /**
     * Filters are not rendered by this stand-in.
     */
    public synchronized void processFilters() {
    }

    /**
     * A new bitmap of the current image (the source), or null without one.
     */
    public synchronized Bitmap getResultBitmap() {
        if (source == null || source.isRecycled()) {
            return null;
        }
        return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
