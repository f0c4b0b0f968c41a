// Stand-in for org.wysaid.myUtils.ImageUtil of the camera and GL filter library
// (android-gpuimage-plus), which is not served: the folder for photos and videos and a real JPEG
// writer.
package org.wysaid.myUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * The folder where photos and recordings go: the library's folder.
     */
    public static String getPath() {
        return FileUtil.getPath();
    }

    /**
     * Writes the bitmap as a JPEG named by the time into getPath(); its path, or null when it
     * cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(getPath(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
