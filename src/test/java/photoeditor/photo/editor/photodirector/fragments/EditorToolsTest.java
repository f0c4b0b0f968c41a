/*
 * Robolectric tests for each of the editor's built-in tools, reaching the editor through the
 * folder grid by folder name and checking the preview (mainImage's bitmap) against the committed
 * photo (getMainBit()). tool() finds a tool's position by looking its BottomEnum up in
 * GalleryData.createBottomOptionList(), so the tests follow that list's order. The helpers share
 * the activity and editor fields that showFolders and openEditor set, so every test opens the
 * editor before using a tool. Each touch is a single MotionEvent followed by idle(), and colours
 * are compared channel by channel within 24.
 */
package photoeditor.photo.editor.photodirector.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mikepenz.fastadapter.FastAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import photoeditor.photo.editor.photodirector.Enum.BottomEnum;
import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.TestMediaStore;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.brush.ColorPickerModel;
import photoeditor.photo.editor.photodirector.data.GalleryData;
import photoeditor.photo.editor.photodirector.fragments.photoEditorFragment.AdjustmentView;
import photoeditor.photo.editor.photodirector.stickers.Sticker;
import photoeditor.photo.editor.photodirector.stickers.StickerView;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;

/**
 * The editor's own tools (opening a photo, then filter … crop), each
 * walked from the home screen through the device folders to the photo, as a user does. The
 * display has the size that layout() lays the window out at, so both layouts agree.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class EditorToolsTest extends JobTestBase {
    private MainActivity activity;
    private PhotoEditFragment editor;

    // ---- walking to the editor ----

    /**
     * Home → editor tile: the grid of the device's folders.
     */
    private GridView showFolders() {
        activity = startHome();
        click(activity, R.id.editor_file);
        layout(activity);
        return activity.findViewById(R.id.gv_folder);
    }

    /**
     * Taps the folder of that name in the folder grid: the list of its photos.
     */
    private RecyclerView openFolder(GridView folders, String name) {
        // Matches visible children by folder_name text and clicks every match. With no match
        // nothing is clicked, and the grid view itself is returned.
        for (int i = 0; i < folders.getChildCount(); i++) {
            View item = folders.getChildAt(i);
            if (((TextView) item.findViewById(R.id.folder_name)).getText().toString().equals(name)) {
                folders.performItemClick(item, i, i);
            }
        }
        idle();
        layout(activity);
        // After a folder opens, gv_folder resolves to the photo list as a RecyclerView.
        return activity.findViewById(R.id.gv_folder);
    }

    /**
     * Home → editor tile → the folder → its first photo: the editor, once the photo is loaded and
     * laid out.
     */
    private PhotoEditFragment openEditor(String folder) {
        click(openFolder(showFolders(), folder), 0);
        // Cast straight after the click, so it expects the click to switch fragments without
        // waiting; any other current fragment throws ClassCastException.
        editor = (PhotoEditFragment) activity.getCurrentFragment();
        waitFor(() -> editor.getMainBit() != null);
        layout(activity);
        return editor;
    }

    // ---- acting in the editor ----

    private void tool(BottomEnum mode) {
        int position = 0;
        // Linear search for the mode's index, used as the navigation position; a mode not in the
        // list runs past the end and throws.
        while (GalleryData.createBottomOptionList().get(position).mode != mode) {
            position++;
        }
        click(list(R.id.navigation), position);
        layout(activity);
    }

    private void apply() {
        click(activity, R.id.apply);
        layout(activity);
    }

    private void cancel() {
        click(activity, R.id.cancel);
        layout(activity);
    }

    private RecyclerView list(int id) {
        layout(activity);
        return activity.findViewById(id);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets its own downTime equal to its eventTime.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // Five equal steps: from x = 10 to 60 the moves land at 20, 30, 40, 50 and 60, and UP
        // follows at 60.
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Taps a seek bar at that share of its track.
     */
    private void slide(int id, float share) {
        layout(activity);
        SeekBar bar = activity.findViewById(id);
        // Maps share onto the track without padding (0 = left padding, 1 = right end) and taps
        // there.
        tap(bar, bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
    }

    private int colour(RecyclerView colours, int position) {
        // Reads the palette entry from the adapter's model, so the assertions use whatever colour
        // sits at that position.
        return ((ColorPickerModel) ((FastAdapter<?>) colours.getAdapter()).getItem(position)).color;
    }

    /**
     * The colour at half opacity over red.
     */
    private static int halfOverRed(int colour) {
        // A 50% blend over opaque red (255, 0, 0), averaging each channel with red's: pure green
        // gives (127, 127, 0).
        return Color.rgb((Color.red(colour) + 255) / 2, Color.green(colour) / 2, Color.blue(colour) / 2);
    }

    private static boolean near(int expected, int actual) {
        // Every channel must be within 24 on its own; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    // ---- the jobs ----

    @Test
    public void opensAPhotoFromTheDeviceFolders() throws Exception {
        String trip = photo("Trips", "a.jpg");
        photo("Trips", "b.jpg");
        photo("Home", "c.jpg", 60, 80, Color.BLUE);
        // Two media rows point at the Trips file with a null bucket name; they are counted under
        // an empty folder name.
        for (int i = 0; i < 2; i++) {
            ContentValues unnamed = new ContentValues();
            unnamed.put(MediaStore.Images.Media.DATA, trip);
            unnamed.putNull(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, unnamed);
        }
        // A file of text bytes with an image name, registered like a photo so its folder is
        // listed.
        File broken = new File(Environment.getExternalStorageDirectory(), "Broken/x.jpg");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        TestMediaStore.insertImage(context.getContentResolver(), broken);

        GridView folders = showFolders();
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            counts.put(((TextView) folders.getChildAt(i).findViewById(R.id.folder_name)).getText().toString(),
                    ((TextView) folders.getChildAt(i).findViewById(R.id.folder_count)).getText().toString());
        }
        // Folder name to the count shown: Trips has its 2 named rows, and the unnamed rows form a
        // folder named "" with 2.
        assertEquals(Map.of("Trips", "2", "Home", "1", "Broken", "1", "", "2"), counts);
        assertEquals(2, openFolder(folders, "Trips").getAdapter().getItemCount());

        openEditor("Home");
        assertSame(editor.getMainBit(), shown());
        // The 60-pixel width matches the file's own size.
        assertEquals(60, shown().getWidth());
        assertColor(Color.BLUE, shown().getPixel(30, 40));

        click(openFolder(showFolders(), "Broken"), 0);
        // Opening the unreadable file shows the load_error toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterPreviewsWithStrengthAndApplyCommitsTheWholePhoto() throws Exception {
        photo("Pics", "p.jpg", 400, 300, Color.RED);
        Bitmap original = openEditor("Pics").getMainBit();
        tool(BottomEnum.FILTER);
        click(list(R.id.recycler_view), 3);
        // Picking a filter shows a new preview bitmap while the main bitmap stays the original.
        waitFor(() -> shown() != original);
        Bitmap preview = shown();
        slide(R.id.adjust_seek_bar, 0.4f);
        waitFor(() -> shown() != preview);
        cancel();
        // Cancel keeps the original instance both as the main bitmap and on screen.
        assertSame(original, editor.getMainBit());
        assertSame(original, shown());

        // Closed without a pick (so without the slider), the strip still lets go of its thumbnails.
        tool(BottomEnum.FILTER);
        ImageView thumbnail = list(R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_image);
        waitFor(() -> thumbnail.getDrawable() != null);
        apply();
        assertSame(original, editor.getMainBit());
        // With no filter picked, apply commits nothing, and the thumbnail's drawable is left
        // holding no bitmap.
        assertNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        // "None" brings no strength slider.
        tool(BottomEnum.FILTER);
        click(list(R.id.recycler_view), 0);
        // The strength slider view does not exist at all after "None".
        assertNull(activity.findViewById(R.id.adjust_seek_bar));
        waitFor(() -> shown() != original);
        Bitmap none = shown();
        click(list(R.id.recycler_view), 5);
        waitFor(() -> shown() != none);
        apply();
        assertNotSame(original, editor.getMainBit());
        assertSame(editor.getMainBit(), shown());
        // Filtering keeps the photo's size.
        assertEquals(original.getWidth(), editor.getMainBit().getWidth());
        assertEquals(original.getHeight(), editor.getMainBit().getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.redo_undo_panel).getVisibility());
    }

    @Test
    public void looksApplyCommitsTheRenderedPhoto() throws Exception {
        photo("Pics", "p.jpg");
        Bitmap original = openEditor("Pics").getMainBit();
        tool(BottomEnum.LOOKS);
        // Looks offers seven option categories, with its seek layout showing.
        assertEquals(7, list(R.id.gb_option).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_layout).getVisibility());
        click(list(R.id.gb_option), 2);
        click(list(R.id.color_items), 1);
        slide(R.id.seekBar, 0.5f);
        apply();
        waitFor(() -> editor.getMainBit() != original);
        assertSame(editor.getMainBit(), shown());
        assertEquals(original.getWidth(), editor.getMainBit().getWidth());
        // After apply, the GL surface used for previewing is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.gl_surface).getVisibility());
    }

    @Test
    public void stickerIsPickedMovedFlippedDeletedAndDrawnIn() throws Exception {
        photo("Pics", "p.jpg");
        openEditor("Pics");
        tool(BottomEnum.STICKER);
        // A page that leaves the pager's reach is dropped, not kept aside under its tag.
        ((ViewPager) activity.findViewById(R.id.sticker_pager)).setCurrentItem(2, false);
        idle();
        // The tag is built from the pager id and page 0, as the fragment manager keys pager pages.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.sticker_pager + ":0"));
        cancel();
        assertSame(editor.getMainBit(), shown());
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_menu).getVisibility());

        tool(BottomEnum.STICKER);
        click(list(R.id.sticker_content), 0);
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        Sticker first = stickers.getCurrentSticker();
        PointF at = first.getMappedCenter();
        // Drags from the sticker's centre 40 left and 30 up; the new centre y must be 30 higher,
        // to within 1.
        drag(stickers, at.x, at.y, at.x - 40, at.y - 30);
        assertEquals(at.y - 30, first.getMappedCenter().y, 1);
        // Mapped corners are x,y pairs; indexes 2 and 3 are the second corner, and tapping it
        // flips the sticker.
        tap(stickers, first.getMappedCorners()[2], first.getMappedCorners()[3]);
        assertTrue(first.isFlippedHorizontally());
        click(list(R.id.thumbnails), 1);
        assertEquals(2, stickers.getStickerCount());
        // Tapping the first corner of the current sticker removes it.
        tap(stickers, stickers.getCurrentSticker().getMappedCorners()[0], stickers.getCurrentSticker().getMappedCorners()[1]);
        assertEquals(1, stickers.getStickerCount());

        PointF centre = first.getMappedCenter();
        apply();
        Bitmap result = editor.getMainBit();
        // The photo's 120:90 shape is kept.
        assertEquals(120f / 90f, (float) result.getWidth() / result.getHeight(), 0.02f);
        assertColor(Color.RED, result.getPixel(2, 2));
        // At the sticker's on-screen centre the result is no longer red.
        assertFalse(near(Color.RED, result.getPixel((int) centre.x, (int) centre.y)));
    }

    @Test
    public void brushDrawsPencilAndEraserStrokesIntoThePhoto() throws Exception {
        photo("Pics", "p.jpg");
        Bitmap original = openEditor("Pics").getMainBit();
        tool(BottomEnum.BRUSH);
        View canvas = activity.findViewById(R.id.brush_view);
        float w = canvas.getWidth(), h = canvas.getHeight();
        drag(canvas, w * 0.1f, h / 2, w * 0.9f, h / 2);
        cancel();
        assertSame(original, editor.getMainBit());

        tool(BottomEnum.BRUSH);
        click(list(R.id.gb_option), 2);
        // Reads palette entry 20 before selecting it, for the blend check below.
        int green = colour(list(R.id.color_items), 20);
        click(list(R.id.color_items), 20);
        click(list(R.id.gb_option), 3);
        slide(R.id.brush_size, 0.2f);
        slide(R.id.brush_opacity, 0.5f);
        drag(canvas, w * 0.1f, h / 2, w * 0.9f, h / 2);
        click(list(R.id.gb_option), 1);
        click(list(R.id.gb_option), 3);
        slide(R.id.brush_size, 0.3f);
        // A vertical stroke at 70% of the width after option 1 was chosen; the check at x = 84
        // (0.7 × 120) shows it removed the green and left red.
        drag(canvas, w * 0.7f, h * 0.1f, w * 0.7f, h * 0.9f);
        apply();
        Bitmap result = editor.getMainBit();
        assertEquals(original.getWidth(), result.getWidth());
        // Pixel (30, 45) is on the first, horizontal stroke at mid-height: green at half opacity
        // over red.
        assertColor(halfOverRed(green), result.getPixel(30, 45));
        assertColor(Color.RED, result.getPixel(84, 45));
        // Row 10 lies above the first stroke and stays red.
        assertColor(Color.RED, result.getPixel(30, 10));
    }

    @Test
    public void textIsAddedEditedStyledAndDrawnIn() throws Exception {
        photo("Pics", "p.jpg");
        openEditor("Pics");
        tool(BottomEnum.TEXT);
        click(list(R.id.text_option), 0);
        TextSticker text = (TextSticker) ((StickerView) activity.findViewById(R.id.sticker_view)).getCurrentSticker();
        // A new text sticker starts with the click_edit prompt.
        assertEquals(context.getString(R.string.click_edit), text.getText());
        click(list(R.id.text_option), 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView())).setText("Hi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hi", text.getText());
        click(list(R.id.text_option), 2);
        int green = colour(list(R.id.color_items), 20);
        click(list(R.id.color_items), 20);
        int width = text.getWidth();
        // Option 3, item 2 must change the sticker's measured width.
        click(list(R.id.text_option), 3);
        click(list(R.id.color_items), 2);
        assertNotEquals(width, text.getWidth());
        click(list(R.id.text_option), 4);
        slide(R.id.text_opacity, 0.5f);
        apply();
        Bitmap result = editor.getMainBit();
        assertEquals(120f / 90f, (float) result.getWidth() / result.getHeight(), 0.02f);
        boolean drawn = false;
        // The text's position is not computed, so every pixel is scanned for the half-opacity
        // green.
        for (int x = 0; x < result.getWidth(); x++) {
            for (int y = 0; y < result.getHeight(); y++) {
                drawn |= near(halfOverRed(green), result.getPixel(x, y));
            }
        }
        assertTrue(drawn);
    }

    /**
     * Depth-first; children are searched before the view itself, and the first EditText found is
     * returned, else null.
     */
    private static View find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? view : null;
    }

    @Test
    public void adjustSetsEachValueAndApplyCommits() throws Exception {
        photo("Pics", "p.jpg");
        Bitmap original = openEditor("Pics").getMainBit();
        tool(BottomEnum.ADJUST);
        ViewGroup buttons = activity.findViewById(R.id.adjust_layout);
        AdjustmentView adjust = (AdjustmentView) editor.getChildFragmentManager().findFragmentById(R.id.bottom_gallery);
        // Tap shares and the intensities they must give for the first four adjust buttons; share 1
        // on button 1 gives 3, share 0 on button 2 gives 0.
        float[] shares = {0.75f, 1f, 0f, 0.75f};
        float[] values = {0.5f, 3f, 0f, 5f};
        for (int i = 0; i < 4; i++) {
            buttons.getChildAt(i).performClick();
            idle();
            // Each value opens with its slider at 50 and its intensity at its origin value.
            assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
            assertEquals(adjust.mAdjustConfigs[i].originValue, adjust.mAdjustConfigs[i].intensity, 0.01f);
            slide(R.id.seekBar, shares[i]);
            assertEquals(values[i], adjust.mAdjustConfigs[i].intensity, 0.01f);
        }
        apply();
        // Lets 200 ms of delayed main-looper tasks run so the commit lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotSame(original, editor.getMainBit());
        assertSame(editor.getMainBit(), shown());
        assertEquals(original.getHeight(), editor.getMainBit().getHeight());
    }

    @Test
    public void rotateFlipAndMirrorTurnThePhotoAsPressed() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pics/quarter.png");
        file.getParentFile().mkdirs();
        // A 120×90 blue photo with its top-left 60×45 quarter drawn in the default black paint.
        Bitmap quarter = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        quarter.eraseColor(Color.BLUE);
        new Canvas(quarter).drawRect(0, 0, 60, 45, new Paint());
        try (FileOutputStream out = new FileOutputStream(file)) {
            quarter.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestMediaStore.insertImage(context.getContentResolver(), file);
        Bitmap original = openEditor("Pics").getMainBit();
        tool(BottomEnum.ROTATE);
        click(list(R.id.edit_mode), 2);
        cancel();
        assertSame(original, shown());

        tool(BottomEnum.ROTATE);
        click(list(R.id.edit_mode), 2);
        // Width 90 means the photo is turned a quarter; the black quarter now sits at the top
        // right, at (80, 10).
        assertEquals(90, shown().getWidth());
        assertColor(Color.BLACK, shown().getPixel(80, 10));
        click(list(R.id.edit_mode), 0);
        // After mode 0 the black quarter is at the bottom left, at (10, 110).
        assertColor(Color.BLACK, shown().getPixel(10, 110));
        click(list(R.id.edit_mode), 1);
        // After mode 1 it is at the bottom right, at (80, 110); the committed photo keeps that and
        // is blue at (10, 10).
        assertColor(Color.BLACK, shown().getPixel(80, 110));
        apply();
        assertSame(shown(), editor.getMainBit());
        assertEquals(90, editor.getMainBit().getWidth());
        assertColor(Color.BLUE, editor.getMainBit().getPixel(10, 10));
    }

    @Test
    public void cropGivesThePhotoOfEachRatioAndOfTheFreeFrame() throws Exception {
        photo("Pics", "p.jpg", 400, 300, Color.RED);
        openEditor("Pics");
        // Expected width:height for thumbnails 0–6, in adapter order.
        float[] ratios = {3 / 2f, 4 / 3f, 5 / 4f, 1f, 4 / 5f, 3 / 4f, 2 / 3f};
        for (int i = 0; i < ratios.length; i++) {
            tool(BottomEnum.CROP);
            // A ratio is picked, custom is pressed, and the ratio is picked again; the ratio must
            // still be the one applied.
            ratio(i);
            click(activity, R.id.custom);
            ratio(i);
            apply();
            // Gives the crop's delayed work 1.5 simulated seconds to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(ratios[i], (float) editor.getMainBit().getWidth() / editor.getMainBit().getHeight(), 0.03f);
        }
        tool(BottomEnum.CROP);
        click(activity, R.id.custom);
        View crop = activity.findViewById(R.id.crop_view);
        Bitmap before = editor.getMainBit();
        // The free frame is taken to be a centred square whose side is 80% of the displayed photo
        // width (bitmap width times its fit scale).
        float side = 0.8f * before.getWidth() * Math.min((float) crop.getWidth() / before.getWidth(), (float) crop.getHeight() / before.getHeight());
        float right = (crop.getWidth() + side) / 2, bottom = (crop.getHeight() + side) / 2;
        // Drags the square's lower-right corner left by half its side, leaving a frame half as
        // wide as it is tall, hence the 0.5 ratio.
        drag(crop, right, bottom, right - side / 2, bottom);
        apply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0.5f, (float) editor.getMainBit().getWidth() / editor.getMainBit().getHeight(), 0.05f);
    }

    private void ratio(int position) {
        // Clicks the preview inside the item rather than the item itself.
        list(R.id.thumbnails).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.aspect_ratio_preview).performClick();
        idle();
    }
}
