package photoeditor.photo.editor.photodirector.collage.filters;

import android.graphics.Bitmap;

/**
 * Fast blur for backgrounds: two passes of a running-sum box blur, across the rows and then the
 * columns, which together weigh the neighbours like a tent of the given radius.
 */
public class FastBlurFilter {

    /**
     * @param canReuseInBitmap true blurs the bitmap itself (when mutable) and returns it; false,
     *                         or an immutable bitmap, blurs a mutable copy
     */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int boxRadius = Math.max(1, radius / 2);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, temp, y * width, 1, width, boxRadius);
            }
            for (int x = 0; x < width; x++) {
                blurLine(temp, pixels, x, width, height, boxRadius);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of one row or column over its 2r+1 neighbours, the edge pixels
     * repeated beyond the ends.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int r) {
        int div = 2 * r + 1;
        int alpha = 0, red = 0, green = 0, blue = 0;
        for (int i = -r; i <= r; i++) {
            int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
            alpha += p >>> 24;
            red += (p >> 16) & 0xff;
            green += (p >> 8) & 0xff;
            blue += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            out[start + i * step] = ((alpha / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
            int add = in[start + Math.min(i + r + 1, length - 1) * step];
            int remove = in[start + Math.max(i - r, 0) * step];
            alpha += (add >>> 24) - (remove >>> 24);
            red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
            green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
            blue += (add & 0xff) - (remove & 0xff);
        }
    }
}
