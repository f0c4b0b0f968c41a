// Stand-in for org.wysaid.myUtils.FileUtil of the camera and GL filter library
// (android-gpuimage-plus), which is not served: the library's folder on external storage and a
// text-file writer, both real.
package org.wysaid.myUtils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static final String FOLDER_NAME = "libCGE";

    /**
     * The library's folder on external storage, made when missing. Never throws (it is read in a
     * static initializer); the path is returned even when the folder cannot be made.
     */
    public static String getPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Writes the text to the file, replacing it; false when it cannot be written.
     */
    public static boolean saveTextContent(String text, String filePath) {
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
