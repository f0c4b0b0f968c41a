package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.collage.filters.FastBlurFilter;
import photoeditor.photo.editor.photodirector.collage.utils.ThreadSampleMultiCropBitmap;

/**
 * The photos of a collage reach its cells and thumbnails at the size asked for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageBitmapsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cellCropsHaveTheCellSize() throws Exception {
        Uri photo = JobTestBase.photoFile(context, 400, 300);

        // A cell of 150 px gets the photo with its shorter side at 150 px, on the main thread.
        assertSize(crop(photo, 150), 200, 150);
        // A cell without a photo gets a placeholder, so that it shows and can be tapped.
        assertSize(crop(null, 150), 150, 150);

        // The centre crop covers the target and keeps the middle: red left half, blue right half.
        Bitmap halves = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        halves.setPixels(blue(100 * 100), 0, 100, 100, 0, 100, 100);
        Bitmap square = UnitCropBitmap.cropCenterScaleBitmap(halves, 50, 50);
        assertSize(square, 50, 50);
        assertNotSame(halves, square);
        assertTrue(square.isMutable());
        assertEquals(Color.RED, square.getPixel(10, 25));
        assertEquals(Color.BLUE, square.getPixel(40, 25));
        assertNull(UnitCropBitmap.cropCenterScaleBitmap(null, 50, 50));

        // The background blur works in place and softens the edge between the halves.
        assertSame(square, FastBlurFilter.blur(square, 10, true));
        int middle = square.getPixel(25, 25);
        assertTrue(Color.red(middle) > 0 && Color.blue(middle) > 0);
    }

    @Test
    public void thumbnailsGetABitmapForEveryCellOfTheLargestTemplate() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(JobTestBase.photoFile(context, 120 + i, 100));
        }
        AtomicReference<List<Bitmap>> result = new AtomicReference<>();
        ThreadSampleMultiCropBitmap.AsyncMutiBitmapCropExecute(context, photos, 50,
                new ThreadMultiCropBitmaps.OnMultiCropBitmapsListener() {
                    public void onMultiCropBitmapsSuccess(List<Bitmap> bitmaps) { result.set(bitmaps); }
                    public void onMultiCropBitmapsFail() { }
                    public void onMultiCropBitmapsStart() { }
                });
        List<Bitmap> bitmaps = await(result);

        // 13 entries, the photos repeated in picking order.
        assertEquals(13, bitmaps.size());
        assertEquals(50, bitmaps.get(0).getHeight());
        assertSame(bitmaps.get(0), bitmaps.get(3));
        assertSame(bitmaps.get(2), bitmaps.get(11));
    }

    private Bitmap crop(Uri uri, int size) throws InterruptedException {
        AtomicReference<Bitmap> result = new AtomicReference<>();
        ThreadCropBitmap cropBitmap = new ThreadCropBitmap();
        cropBitmap.setData(context, uri, size);
        cropBitmap.setOnBitmapCropListener(result::set);
        cropBitmap.execute();
        return await(result);
    }

    /**
     * Runs the main looper until the background work has delivered its result there.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    private static int[] blue(int count) {
        int[] pixels = new int[count];
        Arrays.fill(pixels, Color.BLUE);
        return pixels;
    }

    private static void assertSize(Bitmap bitmap, int width, int height) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
