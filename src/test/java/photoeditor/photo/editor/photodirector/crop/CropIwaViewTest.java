package photoeditor.photo.editor.photodirector.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.adapter.AspectRatioPreviewAdapter;
import photoeditor.photo.editor.photodirector.crop.config.CropIwaSaveConfig;
import photoeditor.photo.editor.photodirector.data.CropGallery;

/**
 * The crop tool as CropFragment drives CropIwaView: a fixed ratio keeps its ratio while a corner
 * is dragged, the free frame follows the finger, and the file named by CropGallery holds the crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropIwaViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropWritesTheFrameOfTheChosenRatioOrTheFreeFrame() throws Exception {
        // A 400x300 photo in a 400x400 view is shown at scale 1, 50 px from the top.
        CropIwaView view = new CropIwaView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setImageUri(JobTestBase.photoFile(context, 400, 300));
        view.configureOverlay().setAspectRatio(null);

        // A ratio picked in the row: the 4:5 frame starts at 192x240 (80 % of the largest fit) at
        // (104, 30); dragging its right-bottom corner up and left keeps 4:5.
        view.configureOverlay().setDynamicCrop(false).apply();
        view.configureOverlay().setAspectRatio(new AspectRatio(4, 5)).apply();
        drag(view, 296, 320, 250, 330);
        Bitmap fixed = cropToNewFile(view);
        assertEquals(200, fixed.getWidth());
        assertEquals(250, fixed.getHeight());

        // "Free": a 240x240 square at (80, 30) whose corner then goes anywhere.
        view.configureOverlay().setAspectRatio(new AspectRatio(1, 1)).apply();
        view.configureOverlay().setDynamicCrop(true).apply();
        drag(view, 320, 320, 360, 300);
        Bitmap free = cropToNewFile(view);
        assertEquals(280, free.getWidth());
        assertEquals(220, free.getHeight());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRecycledRatioViewShowsOnlyItsOwnPick() {
        AspectRatioPreviewAdapter ratios = new AspectRatioPreviewAdapter();
        List<AspectRatio> picked = new ArrayList<>();
        ratios.setListener(picked::add);
        RecyclerView.Adapter adapter = ratios;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        View ratioView = holder.itemView.findViewById(R.id.aspect_ratio_preview);
        adapter.bindViewHolder(holder, 0);
        ratioView.performClick();
        assertTrue(ratioView.isSelected());
        // Scrolled away, the view comes back showing 1:1, which is not picked; a tap picks it.
        adapter.bindViewHolder(holder, 3);
        assertFalse(ratioView.isSelected());
        ratioView.performClick();
        assertTrue(ratioView.isSelected());
        assertEquals(new AspectRatio(1, 1), picked.get(1));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Reads the result back the way CropFragment does: by name in the cache directory.
     */
    private Bitmap cropToNewFile(CropIwaView view) throws Exception {
        CropIwaSaveConfig config = new CropIwaSaveConfig.Builder(CropGallery.createNewEmptyFile()).build();
        view.crop(config);
        File file = new File(context.getCacheDir(), config.getDstUri().getLastPathSegment());
        try (InputStream in = new FileInputStream(file)) {
            Bitmap result = BitmapFactory.decodeStream(in);
            assertNotNull(result);
            return result;
        }
    }
}
