// Stand-in for the native ad service shown in the exit dialog. No ad ever loads: getNativeAd()
// is null, so the app exits with the plain double Back.
package photoeditor.photo.editor.photodirector.proapp;

import android.app.Activity;

public class NativeHandlerAd {
    public NativeHandlerAd(Activity activity) {
    }

    /**
     * The loaded ad; null, nothing loads.
     */
    public Object getNativeAd() {
        return null;
    }
}
