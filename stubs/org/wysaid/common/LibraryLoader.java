// Stand-in for the start-up call of the camera and GL filter library (android-gpuimage-plus,
// org.wysaid), which is not served. The library would load its native part here; the stand-ins
// have none, so there is nothing to start.
package org.wysaid.common;

import android.content.Context;

public class LibraryLoader {

    public static void load(Context context) {
    }
}
