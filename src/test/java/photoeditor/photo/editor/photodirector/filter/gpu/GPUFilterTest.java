/*
 * Tests the filter jobs without rendering. Every GPUFilterType must yield a GPUImageFilterGroup
 * with at least one filter, and each filter's mix must start at 1, take 0.4, and clamp 3 down to
 * 1. Asynchronous filtering must call `putBitmapToPNG` on a background thread and then
 * `postFiltered` on the main thread with the same bitmap. After `recycleTexture`, synchronous
 * filtering must still return a new bitmap of the input's size.
 */
package photoeditor.photo.editor.photodirector.filter.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilterGroup;
import photoeditor.photo.editor.photodirector.filter.listener.BackgroundPutPNGListener;

/**
 * Robolectric runs no OpenGL, so these check the jobs around the filters: the groups the callers
 * cast, the strength, and that every path hands back a bitmap of the input's size.
 */
@RunWith(RobolectricTestRunner.class)
public class GPUFilterTest {

    @Test
    public void everyTypeBuildsAGroupWhoseFiltersTakeTheMix() {
        for (GPUFilterType type : GPUFilterType.values()) {
            // A type that returned something other than a group would throw ClassCastException
            // here and fail the test.
            GPUImageFilterGroup group = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(
                    RuntimeEnvironment.getApplication(), type);
            // The type name is the failure message, so an empty group names its type.
            assertFalse(type.name(), group.getFilters().isEmpty());
            for (GPUImageFilter filter : group.getFilters()) {
                assertEquals(1f, filter.getMix(), 0f);
                filter.setMix(0.4f);
                assertEquals(0.4f, filter.getMix(), 0f);
                filter.setMix(3f);
                // Values above 1 are clamped, so 3 reads back as 1.
                assertEquals(1f, filter.getMix(), 0f);
            }
        }
    }

    @Test
    public void asyncAndSyncFilteringReturnABitmapOfTheInputSize() throws Exception {
        Bitmap input = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // FILTER_08 is built here with a null context.
        GPUImageFilter group = GPUFilterFactory.createFilterForType(null, GPUFilterType.FILTER_08);
        List<Bitmap> png = new ArrayList<>();
        List<Bitmap> posted = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // Each callback records its bitmap and its thread. The PNG callback's thread comes first
        // in `threads`, and the posted one second.
        AsyncGPUFilter23.executeAsyncFilter(input, group, new BackgroundPutPNGListener() {
            @Override
            public void putBitmapToPNG(Bitmap bitmap) {
                png.add(bitmap);
                threads.add(Thread.currentThread());
            }

            @Override
            public void postFiltered(Bitmap bitmap) {
                posted.add(bitmap);
                threads.add(Thread.currentThread());
            }
        });
        // Allows up to 500 rounds of 10 ms. Idling the main looper lets `postFiltered`, which runs
        // on the main thread, be delivered.
        for (int i = 0; i < 500 && posted.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, posted.size());
        // Both callbacks receive the very same bitmap object.
        assertSame(posted.get(0), png.get(0));
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
        assertSize(input, posted.get(0));

        // Released, the group is built again for the next (synchronous) use.
        AsyncGpuFliterUtil.recycleTexture(group);
        assertSize(input, AsyncGpuFliterUtil.filter(input, group));
        // After the rebuild, the group holds exactly one frame-buffer texture.
        assertTrue(((GPUImageFilterGroup) group).getmFrameBufferTextures().length == 1);
    }

    /**
     * Requires a new, non-null bitmap with the expected width and height.
     */
    private static void assertSize(Bitmap expected, Bitmap actual) {
        assertNotNull(actual);
        assertNotSame(expected, actual);
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
    }
}
