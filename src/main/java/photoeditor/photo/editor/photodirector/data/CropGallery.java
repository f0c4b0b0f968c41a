package photoeditor.photo.editor.photodirector.data;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import photoeditor.photo.editor.photodirector.AppConfig;

/**
 * Destination files for the crop tool.
 */
public class CropGallery {

    /**
     * Creates a new, uniquely named empty file directly in the app's cache directory, for a crop
     * to be written into.
     */
    public static Uri createNewEmptyFile() {
        try {
            File file = File.createTempFile("cropped_", ".jpg", AppConfig.getInstance().getCacheDir());
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
