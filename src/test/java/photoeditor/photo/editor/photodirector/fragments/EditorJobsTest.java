/*
 * Robolectric tests that drive the editor from the home screen, through the folder grid, into
 * PhotoEditFragment with a generated photo whose left half is red and right half is blue, then
 * exercise one tool per test and check the committed bitmap from getMainBit(). Each test first
 * calls openEditor, which sets the shared activity and editor fields that every helper reads.
 * Touches are synthesized MotionEvents sent straight to views, each followed by idle() so the main
 * looper runs their effects before the next step. Pixels are sampled at fractional positions and
 * compared against channel thresholds rather than exact values, because blurring, tinting and
 * scaling shift them.
 */
package photoeditor.photo.editor.photodirector.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.TestMediaStore;
import photoeditor.photo.editor.photodirector.activities.AlbumActivity;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.dialog.FullScreenDialogFragment;
import photoeditor.photo.editor.photodirector.collage.dialog.SaveImageDialog;
import photoeditor.photo.editor.photodirector.collage.gallery.SimpleItem;
import photoeditor.photo.editor.photodirector.collage.view.OperationCollageView;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.stickers.StickerView;
import photoeditor.photo.editor.photodirector.utils.BitmapUtils;
import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * Editor jobs 9 blur, 10 freehand, 11 square, 12 overlay, 13 mirror, 14 compare, 15 and 16 undo/redo,
 * 17 save and 19 leave, each walked from the home screen to the editor with a photo of two halves,
 * red and blue.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class EditorJobsTest extends JobTestBase {
    /**
     * Adapter positions in the navigation RecyclerView that tool() clicks; they are indexes, not
     * ids, so reordering the bottom tools changes which tool each test opens.
     */
    private static final int BRUSH = 3, BLUR = 8, FREEHAND = 9, SQUARE = 10, MIRROR = 11, OVERLAY = 12;
    private MainActivity activity;
    /**
     * Set by openPhoto once the current fragment has switched to the editor; the tests read the
     * committed photo through its getMainBit().
     */
    private PhotoEditFragment editor;

    /**
     * Home → editor tile → the photo's folder → the photo: the editor with the photo loaded.
     */
    private void openEditor() throws Exception {
        openEditor(160, 120);
    }

    /**
     * Writes a width×height PNG, registers it with the test media store and opens it; for the
     * default 160×120, columns 0–79 are red and 80–159 are blue.
     */
    private void openEditor(int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/halves.png");
        file.getParentFile().mkdirs();
        Bitmap halves = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(halves);
        canvas.drawColor(Color.RED);
        // Clipping after the red fill limits the second drawColor to the right half, x from
        // width/2 (80 for 160 wide) to the edge.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without this row the folder grid, which reads the media store, would not list the photo.
        TestMediaStore.insertImage(context.getContentResolver(), file);
        activity = startHome();
        click(activity, R.id.editor_file);
        layout(activity);
        GridView folders = activity.findViewById(R.id.gv_folder);
        // The first child of the folder grid is taken to be Pictures, the folder the photo was
        // written to.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        openPhoto();
    }

    /**
     * Also called by leave() after Back returns to the gallery. The editor decodes the photo
     * asynchronously, so the test waits for both the fragment switch and a non-null main bitmap,
     * then lays out so views have sizes.
     */
    private void openPhoto() {
        click(list(R.id.gv_folder), 0);
        waitFor(() -> activity.getCurrentFragment() instanceof PhotoEditFragment);
        editor = (PhotoEditFragment) activity.getCurrentFragment();
        waitFor(() -> editor.getMainBit() != null);
        layout(activity);
    }

    /**
     * Layout first, so the RecyclerView has bound children before a click by position.
     */
    private RecyclerView list(int id) {
        layout(activity);
        return activity.findViewById(id);
    }

    private void tool(int position) {
        click(list(R.id.navigation), position);
        layout(activity);
    }

    private void apply() {
        click(activity, R.id.apply);
        layout(activity);
    }

    /**
     * A finger down at the first point, moved through the others, up at the last.
     */
    private static void touch(View view, float... xy) {
        // All events share this downTime, which marks them as one gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last is UP and any between are MOVE. Two pairs give a
            // DOWN and an UP; a single pair gives only a DOWN, because the i == 0 test wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            press(view, action, t, xy[i], xy[i + 1]);
        }
    }

    private static void press(View view, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private void drag(int seekBarId, float fraction) {
        SeekBar bar = activity.findViewById(seekBarId);
        layout(activity);
        // Maps the fraction onto the track without padding: 0 lands on the left padding and 1 on
        // width minus right padding. The DOWN and UP at the same point act as a tap.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    /**
     * The colour at (x, y) given as fractions of the bitmap's size.
     */
    private static int at(Bitmap bitmap, float x, float y) {
        // Scaling by size − 1 keeps 1.0 on the last pixel. On a 160-wide photo, x = .46 gives
        // (int)(.46 × 159) = 73, seven pixels left of the red/blue border at 80.
        return bitmap.getPixel((int) (x * (bitmap.getWidth() - 1)), (int) (y * (bitmap.getHeight() - 1)));
    }

    private static boolean red(int c) {
        // Strict red with some tolerance for compression and blur fringes; a red/blue blend fails
        // the blue < 40 test.
        return Color.red(c) > 200 && Color.green(c) < 40 && Color.blue(c) < 40;
    }

    private static boolean mixed(int c) {
        // Both red and blue above 50 means the pixel blends the two halves, as blurring across the
        // border does; pure red or pure blue fails.
        return Color.red(c) > 50 && Color.blue(c) > 50;
    }

    private static void assertNear(int expected, int actual) {
        // The summed absolute difference of the three channels must stay under 24. Alpha is not
        // compared.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                        + Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    private static AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText editText(View view) {
        // Depth-first: children are searched before the view itself, and the first EditText found
        // is returned, else null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test
    public void blurByTouchAndCircle() throws Exception {
        openEditor();
        tool(BLUR);
        click(list(R.id.gb_option), 2);
        ImageView blurred = activity.findViewById(R.id.brush_image);
        Object before = blurred.getDrawable();
        // Dragging the blur strength to its maximum must replace brush_image's drawable, meaning
        // the blurred copy is recomputed.
        drag(R.id.blur_touch, 1f);
        assertNotSame(before, blurred.getDrawable());
        drag(R.id.brush_touch, 1f);
        View brushView = activity.findViewById(R.id.brush_view);
        // One stroke across the full width at a quarter of the view's height.
        touch(brushView, 0, brushView.getHeight() / 4f, brushView.getWidth(), brushView.getHeight() / 4f);
        apply();
        // The wide stroke across the upper part uncovered the blurred copy: red and blue mix at
        // the border there, even 30 px off the stroke's middle; below, the photo stays sharp.
        Bitmap touched = editor.getMainBit();
        assertTrue(mixed(at(touched, .46f, .32f)));
        assertTrue(red(at(touched, .46f, .75f)));

        // Reopening blur and choosing option 1 and then option 2 sets up the circular blur that
        // the next comment checks.
        tool(BLUR);
        click(list(R.id.gb_option), 1);
        click(list(R.id.gb_option), 2);
        drag(R.id.blur_touch, .12f);
        apply();
        // Circular blur at radius 3: sharp inside the circle in the middle; outside it blurred,
        // so that the colours mix next to the border only.
        Bitmap circled = editor.getMainBit();
        // (int)(.495 × 159) = 78, two pixels left of the border at 80: still red in the sharp
        // centre of the circle.
        assertTrue(red(at(circled, .495f, .5f)));
        // Same column at row (int)(.98 × 119) = 116, outside the circle: blurred, so red and blue
        // mix.
        assertTrue(mixed(at(circled, .495f, .98f)));
        // Column 73, seven pixels from the border, stays red even in the blurred band, which shows
        // how little the blur reaches.
        assertTrue(red(at(circled, .46f, .98f)));
    }

    @Test
    public void freehandCutOut() throws Exception {
        openEditor();
        tool(FREEHAND);
        // The first time only the tip shows, and the tool stays closed.
        assertTrue(editor.simpleTooltip.isShowing());
        // Child 0 of the flipper means the freehand panel was not switched in.
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.navigation_flipper)).getDisplayedChild());
        editor.simpleTooltip.dismiss();
        tool(FREEHAND);
        View cut = ((ViewGroup) activity.findViewById(R.id.containers)).getChildAt(0);
        float w = cut.getWidth(), h = cut.getHeight();
        // A closed square path from 30% to 70% of the cut view, ending where it began.
        touch(cut, w * .3f, h * .3f, w * .7f, h * .3f, w * .7f, h * .7f, w * .3f, h * .7f, w * .3f, h * .3f);
        // Confirms the dialog that follows the closed path.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A picked photo (the host decodes MediaStore bitmaps as blanks), then each category.
        ImageView background = activity.findViewById(R.id.sticker_image);
        Object previous = background.getDrawable();
        click(list(R.id.gb_option), 1);
        // Takes the picker intent the activity started, then delivers a green file URI as its
        // result, as if the user had picked it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File green = new File(photo("Greens", "g.jpg", 90, 120, Color.GREEN));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        // Option 1, the picker, is skipped here. Each pass first checks that the previous choice
        // replaced the background drawable.
        for (int category : new int[]{0, 2, 3, 4, 5, 6}) {
            assertNotSame(previous, background.getDrawable());
            previous = background.getDrawable();
            click(list(R.id.gb_option), category);
            click(list(R.id.color_items), 0);
        }
        apply();
        // The cut-out in the middle, on the last background chosen.
        Bitmap result = editor.getMainBit();
        // The photo's shape, whichever tool ran before.
        assertEquals(160f / 120, (float) result.getWidth() / result.getHeight(), .02f);
        // The result's corner pixel must match the background bitmap's top-left, so the background
        // reaches at least that corner.
        assertEquals(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0), result.getPixel(3, 3));
        // (int)(.45 × 159) = 71 and row 59 lie inside the cut square, which keeps the photo's red.
        assertTrue(red(at(result, .45f, .5f)));
    }

    @Test
    public void square() throws Exception {
        openEditor();
        Bitmap photo = editor.getMainBit();
        tool(SQUARE);
        View square = activity.findViewById(R.id.squareBackground);
        StickerView stickers = activity.findViewById(R.id.sticker_square);
        Object previous = square.getBackground();
        click(list(R.id.gb_option), 1);
        // Sets the blur slider for option 1 before the loop checks that each later category
        // replaces the background.
        drag(R.id.blur, .2f);
        for (int category = 2; category <= 8; category++) {
            assertNotSame(previous, square.getBackground());
            previous = square.getBackground();
            click(list(R.id.gb_option), category);
            click(list(R.id.color_items), 0);
        }
        click(list(R.id.gb_option), 9);
        click(list(R.id.color_items), 0);
        click(list(R.id.gb_option), 10);
        editText(dialog().getWindow().getDecorView()).setText("Hi");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two stickers are expected: one from option 9's first item and the text entered through
        // option 10's dialog.
        assertEquals(2, stickers.getStickerCount());
        // Cancel keeps the photo and drops the stickers.
        click(activity, R.id.cancel);
        // Same instance: cancel must not commit any bitmap.
        assertSame(photo, editor.getMainBit());
        tool(SQUARE);
        assertEquals(0, stickers.getStickerCount());

        // A photo picked in the album picker becomes the background.
        photo("Greens", "g.jpg", 90, 120, Color.GREEN);
        click(list(R.id.gb_option), 0);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is asked for a single photo.
        assertEquals(1, album.getIntExtra("limit", 0));
        // The album picker is built as a separate activity from the captured intent; its result is
        // forwarded by hand below.
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        waitFor(() -> picker.itemAdapter.getAdapterItemCount() == 2);
        // Album order is not fixed, so the test finds Greens by name.
        boolean first = ((SimpleItem) picker.itemAdapter.getAdapterItem(0)).albumName.equals("Greens");
        click(picker.recycleView, first ? 0 : 1);
        click(picker.imageView, 0);
        picker.endView.performClick();
        // Kept so the wait below can detect when the picked photo replaces the background.
        Object blurredBackground = square.getBackground();
        shadowOf(activity).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> square.getBackground() != blurredBackground);
        click(list(R.id.gb_option), 9);
        click(list(R.id.color_items), 1);
        apply();
        Bitmap result = editor.getMainBit();
        // Square output, with the picked green showing at pixel (3, 3).
        assertEquals(result.getWidth(), result.getHeight());
        assertTrue(Color.green(result.getPixel(3, 3)) > 200 && Color.red(result.getPixel(3, 3)) < 40);
        // The sticker went into the photo and does not come back with the next square.
        tool(SQUARE);
        assertEquals(0, stickers.getStickerCount());
    }

    @Test
    public void overlay() throws Exception {
        // A portrait 90×150 photo, so the overlay must follow the image's vertical placement.
        openEditor(90, 150);
        tool(OVERLAY);
        View brushView = activity.findViewById(R.id.brush_view);
        int previous = Color.RED;
        // Categories 0–5 select their item 1, step 6 switches the overlay type and step 7 drags
        // opacity to full. Each step must change pixel (10, 10) of the rendered overlay, starting
        // from a comparison with plain red.
        for (int category = 0; category < 8; category++) {
            if (category < 6) {
                click(list(R.id.gb_option), category);
                click(list(R.id.color_items), 1);
            } else if (category == 6) {
                click(list(R.id.gb_option), 6);
                click(list(R.id.overlay_type), 1);
            } else {
                drag(R.id.overlay_opacity, 1f);
            }
            int shown = BitmapUtils.get(brushView).getPixel(10, 10);
            assertNotEquals("step " + category, previous, shown);
            previous = shown;
        }
        // The layer lies over the portrait photo as shown, whichever rows were open.
        ImageView photo = activity.findViewById(R.id.brush_image);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        // The overlay's top must equal the photo view's top plus the image matrix's vertical
        // offset, to within a pixel.
        assertEquals(photo.getTop() + m[Matrix.MTRANS_Y], brushView.getTop(), 1);
        // The overlay's height must equal the drawable's height times the vertical scale, so it
        // covers exactly the drawn photo.
        assertEquals(photo.getDrawable().getIntrinsicHeight() * m[Matrix.MSCALE_Y], brushView.getHeight(), 1);
        // Erasing (on at first) uncovers the photo; switched off, a stroke leaves the overlay.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eraser_flipper).getVisibility());
        float y = brushView.getHeight() / 4f;
        // With erasing on, this stroke runs from the left edge to a quarter of the width, at a
        // quarter of the height.
        touch(brushView, 0, y, brushView.getWidth() / 4f, y);
        click(activity, R.id.noneraser);
        // After noneraser, a second stroke at y = 10 leaves the overlay in place.
        touch(brushView, 0, 10, brushView.getWidth() / 4f, 10);
        apply();
        Bitmap result = editor.getMainBit();
        // Pixel (4, 37), a quarter down the 150-high photo where the eraser passed, shows the
        // photo's red again.
        assertTrue(red(at(result, .05f, .25f)));
        // Row (int)(.02 × 149) = 2, near the non-erasing stroke, still carries the overlay.
        assertTrue(!red(at(result, .05f, .02f)));
    }

    private void tapCell(OperationCollageView mirror, int index) {
        RectF cell = new RectF();
        // Reads the cell's on-screen rectangle and taps its centre.
        mirror.getPuzzle().getImageViewLayouts().get(index).getShowLocationRect(cell);
        touch(mirror, cell.centerX(), cell.centerY(), cell.centerX(), cell.centerY());
        // Advances the main looper clock by 400 ms so tasks the tap posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void mirror() throws Exception {
        openEditor();
        // An earlier edit, a colour over the whole photo, is what the mirror repeats.
        tool(OVERLAY);
        click(list(R.id.gb_option), 2);
        click(list(R.id.color_items), 1);
        apply();
        // The tinted colours of the red and blue halves, which the mirror result is compared
        // against.
        int tintedRed = at(editor.getMainBit(), .1f, .5f), tintedBlue = at(editor.getMainBit(), .9f, .5f);
        tool(MIRROR);
        OperationCollageView mirror = activity.findViewById(R.id.operationMirror);
        // The expected cell count for each mirror type, indexed by type. The loop runs from 5 down
        // to 0, so it ends on type 0 with three cells.
        int[] frames = {3, 3, 4, 4, 4, 9};
        for (int type = 5; type >= 0; type--) {
            click(list(R.id.color_items), type);
            assertEquals(frames[type], mirror.getPuzzle().getImageViewLayouts().size());
        }
        // Cells receive their bitmaps asynchronously; the edits below need every cell filled.
        waitFor(() -> {
            for (ImageViewLayout cell : mirror.getPuzzle().getImageViewLayouts()) {
                if (cell.getmBitmap() == null) return false;
            }
            return true;
        });
        layout(activity);
        // Three strips of the photo: the first mirrored, the second turned and flipped.
        tapCell(mirror, 0);
        click(list(R.id.edit_mode), 1);
        tapCell(mirror, 1);
        click(list(R.id.edit_mode), 2);
        click(list(R.id.edit_mode), 0);
        apply();
        Bitmap result = editor.getMainBit();
        assertEquals(Utility.EXPORT_SIZE, result.getWidth());
        // For three cells across: .25/3 is a quarter into the first cell, which shows blue because
        // it is mirrored, and .75/3 shows red.
        assertNear(tintedBlue, at(result, .25f / 3, .5f));
        assertNear(tintedRed, at(result, .75f / 3, .5f));
        // The middle cell, turned and flipped, has blue at the top and red at the bottom.
        assertNear(tintedBlue, at(result, 1.5f / 3, .1f));
        assertNear(tintedRed, at(result, 1.5f / 3, .9f));
        // 2.25/3 is a quarter into the third, unchanged cell, which shows the left, red half.
        assertNear(tintedRed, at(result, 2.25f / 3, .5f));
    }

    /**
     * Opens blur, chooses option 1 and applies, committing one history step; it returns the new
     * main bitmap.
     */
    private Bitmap circularBlur() {
        tool(BLUR);
        click(list(R.id.gb_option), 1);
        apply();
        return editor.getMainBit();
    }

    @Test
    public void compare() throws Exception {
        openEditor();
        tool(BLUR);
        View compare = activity.findViewById(R.id.compare_btn);
        ImageView shown = activity.findViewById(R.id.main_compare_image);
        // Nothing committed yet: nothing to compare with.
        press(compare, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        assertEquals(View.GONE, shown.getVisibility());
        press(compare, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 5, 5);
        click(activity, R.id.cancel);
        circularBlur();
        // After a commit, the compare button is hidden outside a tool.
        assertEquals(View.GONE, compare.getVisibility());
        tool(BLUR);
        press(compare, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Inside a tool, the compare image shows the same bitmap instance as the committed photo.
        assertSame(editor.getMainBit(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
        press(compare, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 5, 5);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void undoAndRedoOfEdits() throws Exception {
        openEditor();
        Bitmap photo = editor.getMainBit();
        View panel = activity.findViewById(R.id.redo_undo_panel);
        // No history yet, so the undo/redo panel is hidden.
        assertEquals(View.GONE, panel.getVisibility());
        Bitmap first = circularBlur();
        Bitmap second = circularBlur();
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(activity, R.id.edit_undo);
        assertSame(first, editor.getMainBit());
        click(activity, R.id.edit_undo);
        // The second undo is checked through main_image's drawable, which must be the original
        // photo instance.
        assertSame(photo, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_image)).getDrawable()).getBitmap());
        click(activity, R.id.edit_redo);
        click(activity, R.id.edit_redo);
        assertSame(second, editor.getMainBit());
        // A new edit after an undo drops the step that could have been redone.
        click(activity, R.id.edit_undo);
        Bitmap third = circularBlur();
        // The redo has nothing to restore, so third stays current.
        click(activity, R.id.edit_redo);
        assertSame(third, editor.getMainBit());
        click(activity, R.id.edit_undo);
        assertSame(first, editor.getMainBit());
    }

    /**
     * A stroke across the brush view, then undo and redo: the alpha at the stroke each time.
     */
    private void strokeUndoRedo(int stroked) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.undo_redo_touch).getVisibility());
        View brushView = activity.findViewById(R.id.brush_view);
        int y = brushView.getHeight() / 2;
        touch(brushView, 0, y, brushView.getWidth(), y);
        // Samples x = 10 on the stroke's row, just inside where the stroke began at x = 0.
        assertEquals(stroked, Color.alpha(BitmapUtils.get(brushView).getPixel(10, y)));
        click(activity, R.id.iv_undo);
        assertEquals(255 - stroked, Color.alpha(BitmapUtils.get(brushView).getPixel(10, y)));
        click(activity, R.id.iv_redo);
        assertEquals(stroked, Color.alpha(BitmapUtils.get(brushView).getPixel(10, y)));
    }

    @Test
    public void strokesUndoAndRedo() throws Exception {
        openEditor();
        // Touch blur: a stroke uncovers the blurred copy under the photo.
        tool(BLUR);
        strokeUndoRedo(0);
        click(activity, R.id.cancel);
        // Brush: the pencil paints.
        tool(BRUSH);
        strokeUndoRedo(255);
    }

    @Test
    public void save() throws Exception {
        openEditor();
        click(activity, R.id.save);
        // With no edit, saving only shows the editImage toast.
        assertEquals(context.getString(R.string.editImage), ShadowToast.getTextOfLatestToast());
        circularBlur();
        click(activity, R.id.save);
        waitFor(() -> editor.isBeenSaved);
        SaveImageDialog content = null;
        // The saved view lives in a child fragment tagged "content" inside the full-screen dialog;
        // if several dialogs match, the last one wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FullScreenDialogFragment) {
                content = (SaveImageDialog) fragment.getChildFragmentManager().findFragmentByTag("content");
            }
        }
        // The IMAGE_ID argument holds the saved file's path.
        String path = content.requireArguments().getString(SaveImageDialog.IMAGE_ID);
        File file = new File(path);
        assertTrue(file.length() > 0);
        // The id is the digits of the file name: a name such as "a12b3.png" gives 123.
        long id = Long.parseLong(file.getName().replaceAll("\\D", ""));
        assertEquals(path, CVDatabaseHandler.getInstance(context).getRecentImage(id).getPath());
        assertNotNull(((ImageView) content.requireView().findViewById(R.id.saved_image)).getDrawable());
        content.requireView().findViewById(R.id.save_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream URI must resolve back to the saved path.
        assertEquals(path, Utility.getPathFromURI(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void leave() throws Exception {
        openEditor();
        // Nothing to lose: Back leaves at once.
        click(activity, R.id.back_btn);
        waitFor(() -> activity.getCurrentFragment() instanceof GalleryFragment);
        openPhoto();
        circularBlur();
        // An unsaved edit: the Back key asks first; Cancel stays, Confirm leaves.
        editor.requireView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(context.getString(R.string.exit_without_save),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Same fragment instance: cancelling the dialog keeps the editor open.
        assertSame(editor, activity.getCurrentFragment());
        editor.requireView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GalleryFragment);
    }
}
