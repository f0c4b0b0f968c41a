package photoeditor.photo.editor.photodirector.crop.image;

import android.net.Uri;

/**
 * Outcome of a crop. The editor's screens implement the listener; the crop view writes its file
 * at once, so its callers read the destination instead of waiting for a result.
 */
public class CropIwaResultReceiver {

    public interface Listener {
        void onCropSuccess(Uri croppedUri);

        void onCropFailed(Throwable e);
    }
}
