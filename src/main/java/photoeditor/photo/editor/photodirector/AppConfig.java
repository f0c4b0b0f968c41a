/*
 * Holds the running Application in a static field for code without a Context, and at start sorts
 * the device into one of three memory tiers from the per-app heap limit the system reports.
 */
package photoeditor.photo.editor.photodirector;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import photoeditor.photo.editor.photodirector.db.TinyDB;

/**
 * The application: a process-wide context, its resources and preferences, and the memory class
 * that the collage uses to size its images.
 */
public class AppConfig extends Application {
    private static AppConfig instance;
    public static boolean isLowMemoryDevice, isMiddleMemoryDevice, islargeMemoryDevice;
    private TinyDB tinyDB;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The memory class is the heap limit in megabytes, and the three ranges below do not
        // overlap, so exactly one flag ends up true; for example, 96 sets only
        // isMiddleMemoryDevice.
        int memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        isLowMemoryDevice = memoryClass <= 64;
        isMiddleMemoryDevice = memoryClass > 64 && memoryClass <= 128;
        islargeMemoryDevice = memoryClass > 128;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public TinyDB getTDB() {
        if (tinyDB == null) {
            tinyDB = new TinyDB(this);
        }
        return tinyDB;
    }
}
