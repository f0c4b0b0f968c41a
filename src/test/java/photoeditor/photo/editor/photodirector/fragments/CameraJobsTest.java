/*
 * Drives the home screen's camera through the JobTestBase helpers (`startHome`, `click`, `layout`,
 * `idle`, `waitFor`). Each test first calls `openCamera`, which fills the `home` and `view` fields
 * the later steps use. The tests then check several paths. Filter and look lists must match
 * AssetsData, and a picked look must reach the view. A taken photo must be saved, listed,
 * previewed and opened in the editor. Flipping and tap focus are read from log lines and device
 * fields. Recording with a timer must produce its file. Leaving the screen must stop recording,
 * the camera and the timer thread.
 */
package photoeditor.photo.editor.photodirector.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.LooksAdapter;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.collage.utils.AssetsData;

/**
 * The selfie camera from the home screen's camera tile. The camera device and its
 * renderer are stand-ins; what the app shows nothing of (the filter rule, the facing, the focus
 * mode) is read from the stand-ins' fields.
 */
public class CameraJobsTest extends JobTestBase {
    /**
     * Set by `openCamera`, so each test calls that first.
     */
    private MainActivity home;
    private CameraRecordGLSurfaceView view;

    private void openCamera() {
        home = startHome();
        click(home, R.id.camera);
        // Lays out the home screen after the tile tap, so the camera views have sizes before
        // touches are placed by them.
        layout(home);
        view = home.findViewById(R.id.myGLSurfaceView);
    }

    private static List<String> modes(List<LooksAdapter> looks) {
        List<String> modes = new ArrayList<>();
        for (LooksAdapter look : looks) {
            modes.add(look.getMode());
        }
        return modes;
    }

    /**
     * Reads the adapter on the looks row at each call, so it sees the list swapped in after a
     * filter is picked.
     */
    private List<String> looksShown() {
        FastAdapter<LooksAdapter> looks = (FastAdapter<LooksAdapter>) ((RecyclerView) home.findViewById(R.id.color_items)).getAdapter();
        List<String> modes = new ArrayList<>();
        for (int i = 0; i < looks.getItemCount(); i++) {
            modes.add(looks.getItem(i).getMode());
        }
        return modes;
    }

    /**
     * Counts live threads whose name starts with "Timer-", the default name of a `java.util.Timer`
     * thread.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Asserts the latest toast starts with the prefix and returns the rest; "Photo saved at
     * /a.jpg" with prefix "Photo saved at " gives "/a.jpg".
     */
    private String toastAfter(String prefix) {
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        return toast.substring(prefix.length());
    }

    @Test
    public void looksOfEachFilterReachTheCameraView() {
        openCamera();
        RecyclerView filters = home.findViewById(R.id.filter_items);
        // One row entry per filter in AssetsData.
        assertEquals(AssetsData.getAllFilters().size(), filters.getAdapter().getItemCount());
        // Before any pick, the looks row shows the first filter's looks.
        assertEquals(modes(AssetsData.getLooks1(null)), looksShown());

        click(filters, 2);
        // Picking filter position 2 swaps in the third looks list.
        assertEquals(modes(AssetsData.getLooks3(null)), looksShown());
        click(home.findViewById(R.id.color_items), 1);
        // Tapping look 1 puts that look's mode string into the view's `filterConfig` field.
        assertEquals(looksShown().get(1), ReflectionHelpers.getField(view, "filterConfig"));

        click(home, R.id.action_filter);
        // The filter action hides both rows: looks become GONE and filters INVISIBLE.
        assertEquals(View.GONE, home.findViewById(R.id.color_items).getVisibility());
        assertEquals(View.INVISIBLE, filters.getVisibility());
    }

    @Test
    public void takePhotoSavedListedPreviewedAndOpenedInTheEditor() {
        openCamera();
        click(home, R.id.action_camera);
        String path = toastAfter("Photo saved at ");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved photo is as wide as the camera preview.
        assertEquals(CameraInstance.PREVIEW_WIDTH, saved.getWidth());
        // The photo's MediaStore row is found by its path, and its display name is the file name.
        try (Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(new File(path).getName(), row.getString(0));
        }
        ImageView preview = home.findViewById(R.id.imageView);
        // The preview image arrives later, so the test waits for a drawable.
        waitFor(() -> preview.getDrawable() != null);
        assertEquals(View.VISIBLE, preview.getVisibility());

        click(home, R.id.nextIcon);
        assertTrue(home.getCurrentFragment() instanceof PhotoEditFragment);
        // The editor receives the saved path under the "URL" argument.
        assertEquals(path, home.getCurrentFragment().getArguments().getString("URL"));

        // Two back presses return to the home screen; `idle` runs the pending fragment work before
        // the recent tile is tapped.
        home.onBackPressed();
        home.onBackPressed();
        idle();
        click(home, R.id.recent_file);
        RecentFileFragment recent = (RecentFileFragment) home.getCurrentFragment();
        // Adapter position 1 holds the new photo's entry.
        assertEquals(path, ((RecentItem) recent.fastAdapter.getItem(1)).getPath());
    }

    @Test
    public void switchCameraAndTapToFocus() {
        openCamera();
        CameraInstance device = CameraInstance.getInstance();
        // The camera starts front-facing, and the flip action switches it to back-facing.
        assertFalse(ReflectionHelpers.<Boolean>getField(device, "backFacing"));
        click(home, R.id.action_flip);
        assertTrue(ReflectionHelpers.<Boolean>getField(device, "backFacing"));

        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        // The touch is at half the width and a quarter of the height, which the log reports as 0.5
        // and 0.25.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 4f, 0));
        idle();
        // The second log line of the tag carries the focus result.
        assertEquals("Focus OK, pos: 0.500000, 0.250000", ShadowLog.getLogsForTag("libCGE_java").get(1).msg);

        // A device that fails to focus falls back to continuous focus.
        device.stopCamera();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        assertEquals("continuous-video", ReflectionHelpers.getField(device, "focusMode"));
    }

    @Test
    public void recordVideoWithTimerIntoItsFile() throws Exception {
        openCamera();
        click(home, R.id.action_video);
        // Video mode shows the video controls.
        assertEquals(View.VISIBLE, home.findViewById(R.id.video_items).getVisibility());
        click(home, R.id.action_play);
        assertEquals("Recording OK", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isRecording());
        TextView time = home.findViewById(R.id.time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The timer text shows one second before the stop.
        waitFor(() -> "0:00:01".equals(time.getText().toString()));

        // Stop while the next tick waits on the main thread: that tick is dropped with the timer.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        click(home, R.id.action_stop);
        String path = toastAfter("Recorded as: ");
        assertFalse(view.isRecording());
        // The file is named `rec_` plus digits with the `.mp4` extension, directly under the
        // camera's output path.
        assertTrue(path.matches(ImageUtil.getPath() + "/rec_\\d+\\.mp4"));
        assertTrue(new File(path).length() > 0);
        assertEquals(View.GONE, time.getVisibility());
        // After the stop, the timer is hidden and reset to zero.
        assertEquals("0:00:00", time.getText().toString());

        // Back to photo mode: the recording is dropped, as the app means it to.
        click(home, R.id.action_switchTo_camera);
        assertFalse(new File(path).exists());
        // The photo-mode controls are shown again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.items).getVisibility());
    }

    @Test
    public void leaveEndsTheRecordingAndStopsTheCamera() {
        // The baseline is taken before opening, so timer threads from earlier tests do not count.
        long timers = timerThreads();
        openCamera();
        click(home, R.id.action_video);
        click(home, R.id.action_play);
        assertTrue(view.isRecording());
        click(home, R.id.action_back);
        // Back returns to the home screen's main fragment.
        assertTrue(home.getCurrentFragment() instanceof MainFragment);
        assertFalse(view.isRecording());
        assertFalse(CameraInstance.getInstance().isCameraOpened());
        // The screen's timer thread ends with it.
        waitFor(() -> timerThreads() <= timers);
    }
}
