package photoeditor.photo.editor.photodirector.collage;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * Converts template coordinates to pixels. Templates place their cells in layout units from 0 to
 * LayoutSize on both axes; the current collage is screenWidth x screenHeight pixels, and one
 * factor (screenWidth / LayoutSize) serves both axes. Each template build replaces the singleton
 * through CreateSingleton.
 */
public class CollageUtilConfig {

    /** Extent of a template in layout units. */
    public static final float LayoutSize = 1000f;

    /** Smallest width or height a cell keeps while a dividing line is dragged, in layout units. */
    private static final float LAYOUT_MIN_SIZE = 100f;

    private static int maxShowWidth;
    private static int maxShowHeight;
    private static CollageUtilConfig singleton;

    private final float screenWidth;
    private final float screenHeight;

    private CollageUtilConfig(float screenWidth, float screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Sets the area, in pixels, that the collage may take on screen. Later CreateSingleton calls
     * fit the collage into it.
     */
    public static void InitMaxShowSize(int maxWidthPx, int maxHeightPx) {
        maxShowWidth = maxWidthPx;
        maxShowHeight = maxHeightPx;
    }

    /**
     * Makes the collage as large as fits the max show size with width / height = scaleWH. When no
     * max size was set, the display size of the context is used.
     */
    public static CollageUtilConfig CreateSingleton(Context context, float scaleWH) {
        int maxW = maxShowWidth;
        int maxH = maxShowHeight;
        if (maxW <= 0 || maxH <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            maxW = metrics.widthPixels;
            maxH = metrics.heightPixels;
        }
        float width = maxW;
        float height = maxW / scaleWH;
        if (height > maxH) {
            height = maxH;
            width = maxH * scaleWH;
        }
        singleton = new CollageUtilConfig(width, height);
        return singleton;
    }

    public static CollageUtilConfig getSingleton() {
        return singleton;
    }

    /** Layout units to collage pixels. */
    public float layout2screen(float layoutValue) {
        return layoutValue * screenWidth / LayoutSize;
    }

    /** Layout units to pixels of a collage targetSizePx wide (the template thumbnails). */
    public float layout2screen(float layoutValue, int targetSizePx) {
        return layoutValue * targetSizePx / LayoutSize;
    }

    /** Pixels of a view viewSize wide to pixels of an output outSize wide. */
    public static float screen2out(float value, int outSize, int viewSize) {
        return value * outSize / viewSize;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /** Smallest cell width or height, in pixels, that dragging a dividing line leaves. */
    public float getLayoutMinSize() {
        return layout2screen(LAYOUT_MIN_SIZE);
    }

    /** Scales left and right by sx, top and bottom by sy, in place. */
    public void scalingRectF(RectF rect, float sx, float sy) {
        rect.left *= sx;
        rect.right *= sx;
        rect.top *= sy;
        rect.bottom *= sy;
    }

    public float scalingValue(float value, float scale) {
        return value * scale;
    }
}
