/*
 * Holds where a crop is written; only the nested Builder can create one, because the constructor
 * is private.
 */
package photoeditor.photo.editor.photodirector.crop.config;

import android.net.Uri;

/**
 * Where a crop is written.
 */
public class CropIwaSaveConfig {
    private final Uri dstUri;

    private CropIwaSaveConfig(Uri dstUri) {
        this.dstUri = dstUri;
    }

    public Uri getDstUri() {
        return dstUri;
    }

    public static class Builder {
        private final Uri dstUri;

        public Builder(Uri dstUri) {
            this.dstUri = dstUri;
        }

        /**
         * Each call gives a new config with the same destination.
         */
        public CropIwaSaveConfig build() {
            return new CropIwaSaveConfig(dstUri);
        }
    }
}
