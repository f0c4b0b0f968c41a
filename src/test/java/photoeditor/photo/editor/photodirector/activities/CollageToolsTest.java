package photoeditor.photo.editor.photodirector.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.dialog.FullScreenDialogFragment;
import photoeditor.photo.editor.photodirector.collage.dialog.SaveImageDialog;
import photoeditor.photo.editor.photodirector.collage.gallery.ImageItem;
import photoeditor.photo.editor.photodirector.collage.res.FilterArtManager;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilterRes;
import photoeditor.photo.editor.photodirector.collage.widget.FilterView;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.collage.view.OperationCollageView;
import photoeditor.photo.editor.photodirector.fragments.MainFragment;

/**
 * The collage's look, decorations and save, each walked from the home screen: the collage tile,
 * photos picked in the album picker, the collage screen, then the tool.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageToolsTest extends JobTestBase {
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW};
    private MainActivity home;
    private CollageActivity collage;
    private OperationCollageView view;

    /**
     * Home → collage tile → picker (request 2000) → the photos → done → the collage screen laid out
     * with every cell filled.
     */
    private void openCollage(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            photo("Tools", "t" + i + ".jpg", 160, 120, COLORS[i]);
        }
        home = startHome();
        await(() -> home.getCurrentFragment() instanceof MainFragment);
        click(home, R.id.collage);
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2000, album.requestCode & 0xffff);
        Intent result = pick(album.intent, count);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, result);
        idle();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), start.getComponent().getClassName());
        collage = Robolectric.buildActivity(CollageActivity.class, start).setup().get();
        view = collage.findViewById(R.id.collage_operation);
        layout(collage);
        await(this::filled);
        layout(collage);
    }

    private boolean filled() {
        for (ImageViewLayout cell : view.getPuzzle().getImageViewLayouts()) {
            if (cell.getmBitmap() == null || cell.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks photos t0, t1, … of the one album in that order; the picker's result.
     */
    private Intent pick(Intent intent, int count) {
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        await(() -> picker.itemAdapter.getAdapterItemCount() > 0);
        click(picker.recycleView, 0);
        for (int i = 0; i < count; i++) {
            for (int k = 0; k < picker.imageItemAdapter.getAdapterItemCount(); k++) {
                if (((ImageItem) picker.imageItemAdapter.getAdapterItem(k)).path.endsWith("/t" + i + ".jpg")) {
                    click(picker.imageView, k);
                }
            }
        }
        picker.endView.performClick();
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Taps an item of the bottom bar.
     */
    private void tool(int position) {
        click((RecyclerView) collage.findViewById(R.id.bottom_tool_mode), position);
    }

    private RectF cell(int index) {
        RectF rect = new RectF();
        view.getPuzzle().getImageViewLayouts().get(index).getShowLocationRect(rect);
        return rect;
    }

    /**
     * The ✓ of the bar: the collage is written; its path.
     */
    private String save() {
        click(collage, R.id.save_item_button);
        FullScreenDialogFragment dialog = (FullScreenDialogFragment) collage.getSupportFragmentManager()
                .findFragmentByTag(collage.TAG);
        assertNotNull(dialog);
        SaveImageDialog content = (SaveImageDialog) dialog.getChildFragmentManager().findFragmentByTag("content");
        assertNotNull(((ImageView) content.requireView().findViewById(R.id.saved_image)).getDrawable());
        return content.requireArguments().getString(SaveImageDialog.IMAGE_ID);
    }

    private static Bitmap decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertNotNull(bitmap);
        return bitmap;
    }

    @Test
    public void borderAndSpacing() throws Exception {
        openCollage(3);
        RectF before = cell(0);
        tool(3);
        SeekBar border = collage.findViewById(R.id.adjust_seek_bar_in);
        SeekBar spacing = collage.findViewById(R.id.adjust_seek_size);
        // Opening the panel changes nothing.
        assertEquals(before, cell(0));
        spacing.setProgress(40);
        RectF spaced = cell(0);
        assertEquals(before.left + 16, spaced.left, 0.5f);
        border.setProgress(50);
        layout(collage);
        // The saved collage keeps the margin shown: the first photo (pure blue) starts at the
        // same fraction of the width as on the screen, inside the washed background.
        float edge = photoEdge(shown());
        assertTrue(edge > (CollageUtilConfig.getSingleton().layout2screen(20) + 16) / view.getWidth() - 0.01f);
        assertEquals(edge, photoEdge(decode(save())), 0.01f);
    }

    @Test
    public void cornerRadius() throws Exception {
        openCollage(3);
        RectF first = cell(0);
        int corner = (int) first.left + 2;
        assertTrue(Color.red(shown().getPixel(corner, corner)) < 25);
        tool(2);
        ((SeekBar) collage.findViewById(R.id.adjust_seek_bar_round)).setProgress(100);
        layout(collage);
        Bitmap round = shown();
        // The corner of the first photo is cut away; its middle stays.
        assertTrue(Color.red(round.getPixel(corner, corner)) > 25);
        assertTrue(Color.red(round.getPixel((int) first.centerX(), (int) first.centerY())) < 25);
    }

    @Test
    public void shadowOnAndOff() throws Exception {
        openCollage(3);
        View shadow = view.findViewById(R.id.shadow_view);
        assertEquals(View.GONE, shadow.getVisibility());
        tool(3);
        ((SeekBar) collage.findViewById(R.id.adjust_seek_size)).setProgress(40);
        layout(collage);
        Bitmap plain = shown();
        tool(8);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        layout(collage);
        assertFalse(plain.sameAs(shown()));
        // Another template keeps the shadow chosen.
        click((RecyclerView) collage.findViewById(R.id.icon_list_view), 4);
        await(this::filled);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        tool(8);
        assertEquals(View.GONE, shadow.getVisibility());
    }

    @Test
    public void filterAllPhotosAndStrength() throws Exception {
        openCollage(3);
        List<Bitmap> before = bitmaps();
        tool(1);
        await(() -> filterBar() != null);
        click(filterBar(), 3);
        GPUFilterType type = ((GPUFilterRes) FilterArtManager.getSingletManager(collage).getRes(3)).getFilterType();
        await(() -> filtered(before, type, 0));
        // The same filter again: the strength slider; its release filters every photo anew.
        List<Bitmap> full = bitmaps();
        click(filterBar(), 3);
        idle(400);
        SeekBar strength = collage.findViewById(R.id.adjust_seek_bar);
        assertEquals(View.VISIBLE, strength.getVisibility());
        strength.setProgress(40);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        await(() -> filtered(full, type, 0));
        assertFalse(busy());
    }

    @Test
    public void filterOnePhotoAndStrength() throws Exception {
        openCollage(3);
        List<Bitmap> before = bitmaps();
        tap(1);
        await(() -> filterBar() != null);
        click(filterBar(), 2);
        GPUFilterType type = ((GPUFilterRes) FilterArtManager.getSingletManager(collage).getRes(2)).getFilterType();
        await(() -> filtered(before.subList(1, 2), type, 1));
        assertSame(before.get(0), bitmaps().get(0));
        assertEquals(GPUFilterType.NOFILTER, view.getPuzzle().getImageViewLayouts().get(2).getGpuFilterType());
        Bitmap one = bitmaps().get(1);
        click(filterBar(), 2);
        idle(400);
        SeekBar strength = collage.findViewById(R.id.adjust_seek_bar);
        strength.setProgress(40);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        await(one::isRecycled);
        assertSame(before.get(2), bitmaps().get(2));
        // Another photo takes the same filter at the first tap.
        tap(0);
        await(() -> filterBar() != null);
        click(filterBar(), 2);
        await(() -> filtered(before.subList(0, 1), type, 0));
        // Selected again, the first cell's bar shows its filter chosen.
        tap(1);
        await(() -> filterBar() != null);
        layout(collage);
        assertEquals(View.VISIBLE, filterBar().findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.bg_icon_image_mask).getVisibility());
    }

    private List<Bitmap> bitmaps() {
        List<Bitmap> list = new ArrayList<>();
        for (ImageViewLayout cell : view.getPuzzle().getImageViewLayouts()) {
            list.add(cell.getmBitmap());
        }
        return list;
    }

    /**
     * Whether the cells from {@code first} on hold new bitmaps in place of the given ones, with the
     * filter type recorded, and the loading dialog is gone.
     */
    private boolean filtered(List<Bitmap> old, GPUFilterType type, int first) {
        for (int i = 0; i < old.size(); i++) {
            ImageViewLayout cell = view.getPuzzle().getImageViewLayouts().get(first + i);
            if (!old.get(i).isRecycled() || cell.getmBitmap() == null || cell.getGpuFilterType() != type) {
                return false;
            }
        }
        return !busy();
    }

    private boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /**
     * The list of the filter bar shown, or null.
     */
    private RecyclerView filterBar() {
        ViewGroup menu = collage.findViewById(R.id.secondary_menu);
        for (int i = menu.getChildCount() - 1; i >= 0; i--) {
            if (menu.getChildAt(i) instanceof FilterView) {
                return menu.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /**
     * A tap on a cell (down and up at its middle, then the double-tap wait).
     */
    private void tap(int index) {
        RectF rect = cell(index);
        View collageView = view.findViewById(R.id.collage_view);
        long time = SystemClock.uptimeMillis();
        collageView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        collageView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        idle(400);
    }

    /**
     * As waitFor, with the clock running, so that delayed posts run as on a device.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The collage as drawn on the screen.
     */
    private Bitmap shown() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Where the first photo (pure blue) begins on the row at a quarter of the height, as a
     * fraction of the width.
     */
    private static float photoEdge(Bitmap bitmap) {
        int y = bitmap.getHeight() / 4;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int pixel = bitmap.getPixel(x, y);
            if (Color.red(pixel) < 25 && Color.blue(pixel) > 200) {
                return (float) x / bitmap.getWidth();
            }
        }
        return 1;
    }
}
