/*
 * Tests the collage editor with Robolectric. Each test walks from the home screen through the
 * album picker into the collage screen, then drives one tool of the bottom bar and checks the
 * result by drawing the collage view into bitmaps and sampling pixels. openCollage sets the shared
 * fields collage and view, which every helper reads, so each test must call it before any helper.
 * The helpers turn tool positions, slider values and touches into UI actions. await moves the main
 * looper forward in small steps until a condition holds. The pixel checks rely on the three photos
 * being single solid colours.
 */
package photoeditor.photo.editor.photodirector.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mikepenz.fastadapter.FastAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.dialog.SaveImageDialog;
import photoeditor.photo.editor.photodirector.collage.gallery.ImageItem;
import photoeditor.photo.editor.photodirector.collage.res.FilterArtManager;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilterRes;
import photoeditor.photo.editor.photodirector.collage.view.OperationCollageView;
import photoeditor.photo.editor.photodirector.collage.widget.FilterView;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGImageAdapterMode;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.fragments.MainFragment;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;

/**
 * The collage's look, decorations, save and leave, each walked from the home screen: the collage
 * tile, photos t0 (blue), t1 (green), t2 (red) picked in the album picker, the collage screen
 * (first template of three), then the tool of the bottom bar.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageToolsTest extends JobTestBase {
    /**
     * Photo t<i> is filled with COLORS[i], and the picker clicks the photos in that order, so cell
     * 0 is blue, cell 1 green and cell 2 red in every test that checks colours.
     */
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.RED};
    /**
     * Set by openCollage; null until then, so any helper called earlier fails on it.
     */
    private CollageActivity collage;
    private OperationCollageView view;

    /**
     * Writes three 160 by 120 photos, taps the collage tile on home, answers the album request
     * with photos 0, 1 and 2, then builds the CollageActivity that home launched, from home's own
     * intent.
     */
    private void openCollage() throws Exception {
        for (int i = 0; i < COLORS.length; i++) {
            photo("Tools", "t" + i + ".jpg", 160, 120, COLORS[i]);
        }
        MainActivity home = startHome();
        await(() -> home.getCurrentFragment() instanceof MainFragment);
        click(home, R.id.collage);
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, so any higher bits the launcher adds to the code are
        // ignored; for example 0x10007D0 & 0xffff is 0x7D0, which is 2000.
        assertEquals(2000, album.requestCode & 0xffff);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, pick(album.intent, 0, 1, 2));
        // Home reacts to the delivered result and starts the collage screen; without this idle,
        // getNextStartedActivity would not yet see it.
        idle();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), start.getComponent().getClassName());
        collage = Robolectric.buildActivity(CollageActivity.class, start).setup().get();
        view = collage.findViewById(R.id.collage_operation);
        // The collage is laid out once so the cells have sizes. Then the test waits for every
        // photo to load and lays out again, so the cell rectangles and drawings that the tests
        // read match the loaded photos.
        layout(collage);
        await(this::filled);
        layout(collage);
    }

    /**
     * True when every cell holds a bitmap and is visible; an empty cell list also counts as
     * filled, because allMatch is true on no elements.
     */
    private boolean filled() {
        return view.getPuzzle().getImageViewLayouts().stream()
                .allMatch(cell -> cell.getmBitmap() != null && cell.getVisibility() == View.VISIBLE);
    }

    /**
     * Picks the photos t<i> of the given numbers in the album, in that order; the picker's result.
     */
    private Intent pick(Intent intent, int... photos) {
        // The picker is built from the intent the caller launched, so options such as the limit
        // extra reach it unchanged.
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        await(() -> picker.itemAdapter.getAdapterItemCount() > 0);
        // Opens the first entry of the picker's top list; only after this does imageItemAdapter
        // hold the photos searched below.
        click(picker.recycleView, 0);
        for (int i : photos) {
            // Every photo number rescans the whole list, so clicks follow the order of the photos
            // argument, not the list order. A number with no matching file is skipped without
            // error.
            for (int k = 0; k < picker.imageItemAdapter.getAdapterItemCount(); k++) {
                // The leading slash keeps t1 from matching t11.jpg, since "/t1.jpg" needs the
                // slash right before the t.
                if (((ImageItem) picker.imageItemAdapter.getAdapterItem(k)).path.endsWith("/t" + i + ".jpg")) {
                    click(picker.imageView, k);
                }
            }
        }
        // The done button ends the picker; getResultIntent returns what it set as its result,
        // which callers hand back to the requesting activity.
        picker.endView.performClick();
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void borderAndSpacing() throws Exception {
        openCollage();
        RectF before = cell(0);
        // Opening the adjust panel alone must not move any cell.
        tool(3);
        assertEquals(before, cell(0));
        assertSpansMenu(R.id.adjust_seek_size);
        assertSpansMenu(R.id.adjust_seek_bar_in);
        // With border progress 40 the first cell is expected 16 pixels further right, within half
        // a pixel.
        seek(R.id.adjust_seek_size, 40);
        assertEquals(before.left + 16, cell(0).left, 0.5f);
        seek(R.id.adjust_seek_bar_in, 50);
        layout(collage);
        // The first photo (pure blue) begins past border and spacing, in the saved picture at the
        // same place as on the screen.
        float edge = edge(shown());
        // The blue must start past the border (20 layout units turned into screen pixels) plus the
        // 16-pixel shift, as a fraction of the view width, with 0.01 of tolerance.
        assertTrue(edge > (CollageUtilConfig.getSingleton().layout2screen(20) + 16) / view.getWidth() - 0.01f);
        // Comparing fractions makes the check independent of the saved size; an edge at 50 of 500
        // pixels is 0.1, so a 1000-pixel save must show it near pixel 100.
        assertEquals(edge, edge(BitmapFactory.decodeFile(save())), 0.01f);
    }

    @Test
    public void cornerRadius() throws Exception {
        openCollage();
        RectF first = cell(0);
        // The probed point is (left + 2, left + 2), just inside the cell's corner; before rounding
        // it is still blue photo, hence red under 25.
        int corner = (int) first.left + 2;
        assertTrue(Color.red(shown().getPixel(corner, corner)) < 25);
        tool(2);
        assertSpansMenu(R.id.adjust_seek_bar_round);
        // Progress 100 is the largest rounding the test sets, enough to cut that point out of the
        // photo.
        seek(R.id.adjust_seek_bar_round, 100);
        layout(collage);
        // The corner of the first photo is cut away, showing the washed background; its middle stays.
        assertTrue(Color.red(shown().getPixel(corner, corner)) > 25);
        assertTrue(Color.red(shown().getPixel((int) first.centerX(), (int) first.centerY())) < 25);
    }

    @Test
    public void shadowOnAndOff() throws Exception {
        openCollage();
        View shadow = view.findViewById(R.id.shadow_view);
        tool(3);
        // Border progress 40 is set before the shadow so that its spacing can be checked again
        // after the template change.
        seek(R.id.adjust_seek_size, 40);
        layout(collage);
        Bitmap plain = shown();
        float left = cell(0).left;
        tool(8);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        layout(collage);
        assertFalse(plain.sameAs(shown()));
        // Another template keeps the shadow and the spacing chosen.
        click(list(R.id.icon_list_view), 4);
        await(this::filled);
        // 200 ms of looper time lets posts delayed by the template change run before visibility
        // and cell position are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals(left, cell(0).left, 0.5f);
        // The same tool again turns the shadow off, so position 8 toggles.
        tool(8);
        assertEquals(View.GONE, shadow.getVisibility());
    }

    @Test
    public void filterAllPhotosAndStrength() throws Exception {
        openCollage();
        List<Bitmap> before = bitmaps();
        tool(1);
        await(() -> filterBar() != null);
        click(filterBar(), 3);
        // The expected type is read from the filter resource at the same index that was clicked,
        // so the test follows whatever filter sits at position 3.
        GPUFilterType type = ((GPUFilterRes) FilterArtManager.getSingletManager(collage).getRes(3)).getFilterType();
        // filtered waits until each old bitmap is recycled, each cell holds a new one with the
        // type recorded, and the progress dialog is gone.
        await(() -> filtered(before, type, 0));
        // The same filter again opens the strength slider; its release filters every photo anew.
        List<Bitmap> full = bitmaps();
        click(filterBar(), 3);
        // setProgress alone does not end a drag, so release calls onStopTrackingTouch, and that is
        // the call expected to filter the photos again.
        release(seek(R.id.adjust_seek_bar, 40));
        await(() -> filtered(full, type, 0));
    }

    @Test
    public void filterAllWithTheFirstPhotoGone() throws Exception {
        openCollage();
        // The original path is taken from the URI's string form. The delete is asserted so that
        // the later filter really meets a missing file.
        assertTrue(new File(view.getPuzzle().getImageViewLayouts().get(0).getOriImageUri().toString()).delete());
        tool(1);
        // A dialog appears while the filter tool loads, and the test waits for it to close.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(filterBar());
    }

    @Test
    public void filterOnePhotoAndStrength() throws Exception {
        openCollage();
        List<Bitmap> before = bitmaps();
        // The bar waits for the photo's preview, under the loading dialog.
        RequestManager glide = Glide.with(AppConfig.getInstance());
        // Pausing Glide holds the preview load, so the progress dialog and the missing bar can be
        // seen before the load finishes.
        glide.pauseRequests();
        press(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(filterBar());
        glide.resumeRequests();
        await(() -> filterBar() != null && !ShadowDialog.getLatestDialog().isShowing());
        click(filterBar(), 2);
        GPUFilterType type = ((GPUFilterRes) FilterArtManager.getSingletManager(collage).getRes(2)).getFilterType();
        // Only cell 1 is checked, against its own old bitmap; index 1 of before lines up with cell
        // 1 through the first argument.
        await(() -> filtered(before.subList(1, 2), type, 1));
        // The filtered bitmap is kept so the test can see that the strength change replaces it,
        // which recycles it.
        Bitmap one = bitmaps().get(1);
        click(filterBar(), 2);
        release(seek(R.id.adjust_seek_bar, 40));
        await(one::isRecycled);
        // Cell 2 was never selected, so it keeps its bitmap and no filter.
        assertEquals(before.subList(2, 3), bitmaps().subList(2, 3));
        assertEquals(GPUFilterType.NOFILTER, view.getPuzzle().getImageViewLayouts().get(2).getGpuFilterType());
        // Another photo takes the same filter at the first tap.
        tap(0);
        click(filterBar(), 2);
        await(() -> filtered(before.subList(0, 1), type, 0));
        // Selected again, the second photo's bar shows its filter chosen.
        tap(1);
        // findViewHolderForAdapterPosition needs the bar laid out; without this layout it can
        // return null.
        layout(collage);
        assertEquals(View.VISIBLE, filterBar().findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.bg_icon_image_mask).getVisibility());
    }

    @Test
    public void backgroundOfEachCategory() throws Exception {
        openCollage();
        tool(6);
        RecyclerView items = list(R.id.bg_items);
        // Flower, colour, art, night, nature, light, interior (gallery and blur come first).
        for (int category = 2; category <= 8; category++) {
            click(list(R.id.gb_option), category);
            click(items, 1);
            BGImageAdapterMode item = (BGImageAdapterMode) ((FastAdapter<?>) items.getAdapter()).getItem(1);
            // A colour item is expected to paint black in the middle. Otherwise the middle pixel
            // of the asset image named by the item is expected, decoded from the app's assets.
            int expected = item.getMode() == BGenum.COLOR ? Color.BLACK
                    : middle(BitmapFactory.decodeStream(context.getAssets().open(item.getImageName())));
            assertEquals(expected, middle(background()));
        }
    }

    @Test
    public void backgroundFromThePicker() throws Exception {
        // t9 is larger than the collage photos and yellow, so its pixels can't be confused with
        // theirs.
        photo("Tools", "t9.jpg", 800, 600, Color.YELLOW);
        openCollage();
        tool(6);
        click(list(R.id.gb_option), 0);
        ShadowActivity.IntentForResult album = shadowOf(collage).getNextStartedActivityForResult();
        // The code is compared whole here, with no mask, unlike the request sent from home.
        assertEquals(2001, album.requestCode);
        assertEquals(1, album.intent.getIntExtra("limit", 0));
        shadowOf(collage).receiveResult(album.intent, Activity.RESULT_OK, pick(album.intent, 9));
        // Yellow has strong red and almost no blue, which no collage photo and no washed
        // background in these tests has.
        IntPredicate yellow = pixel -> Color.red(pixel) > 200 && Color.blue(pixel) < 60;
        await(() -> yellow.test(middle(background())));
        // Sharp enough for the collage, and kept when another template is chosen.
        assertTrue(background().getWidth() >= view.getWidth());
        click(list(R.id.icon_list_view), 4);
        await(this::filled);
        assertTrue(yellow.test(middle(background())));
    }

    @Test
    public void blurredPhotoBackground() throws Exception {
        openCollage();
        tool(6);
        click(list(R.id.gb_option), 1);
        await(() -> list(R.id.bg_items).getVisibility() == View.VISIBLE);
        // Three items, one for each photo in the collage.
        assertEquals(3, list(R.id.bg_items).getAdapter().getItemCount());
        // The second photo (green), blurred and washed with white; kept for another template.
        click(list(R.id.bg_items), 1);
        // Pure green has red 0, so red above 30 shows the white wash mixed in; blue stays under
        // 100.
        IntPredicate washedGreen = pixel -> Color.green(pixel) > 200 && Color.red(pixel) > 30 && Color.blue(pixel) < 100;
        await(() -> washedGreen.test(middle(background())));
        click(list(R.id.icon_list_view), 4);
        await(this::filled);
        assertTrue(washedGreen.test(middle(background())));
    }

    @Test
    public void stickers() throws Exception {
        openCollage();
        Bitmap plain = shown();
        tool(4);
        View menu = collage.findViewById(R.id.sticker_menu);
        // The sticker list needs a layout before it has item views to click.
        layout(collage);
        click((RecyclerView) menu.findViewById(R.id.sticker_content), 0);
        // A sticker pick adds exactly one sticker and closes the menu.
        assertEquals(1, view.stickerView.getStickerCount());
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(plain.sameAs(shown()));
        // Opened again, its back arrow closes it.
        tool(4);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(collage, R.id.btn_back_sticker);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void textAddEditColourFontOpacity() throws Exception {
        openCollage();
        tool(5);
        RecyclerView options = list(R.id.gb_option);
        click(options, 0);
        assertEquals(collage.getString(R.string.edit_your_text), text().getText());
        // The new text must draw at least one pixel of exactly Color.BLUE.
        assertTrue(any(view.stickerView.createBitmap(), pixel -> pixel == Color.BLUE));
        click(options, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Hi\nthere");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hi\nthere", text().getText());
        // Colour: the first of the palette; font: the second of the list, laid out anew.
        click(options, 2);
        click(list(R.id.color_items), 0);
        int red = ContextCompat.getColor(collage, R.color.red_400);
        assertTrue(any(view.stickerView.createBitmap(), pixel -> pixel == red));
        assertFalse(any(view.stickerView.createBitmap(), pixel -> pixel == Color.BLUE));
        int width = text().getWidth();
        click(options, 3);
        click(list(R.id.color_items), 1);
        // A different font is expected to change the measured width of the same text.
        assertNotEquals(width, text().getWidth());
        click(options, 4);
        assertEquals(View.VISIBLE, collage.findViewById(R.id.text_id).getVisibility());
        // Progress 100 is expected to become alpha 100 of 255 exactly: some pixel reaches it and
        // none goes above it.
        seek(R.id.text_opacity, 100);
        Bitmap faded = view.stickerView.createBitmap();
        assertTrue(any(faded, pixel -> Color.alpha(pixel) == 100));
        assertFalse(any(faded, pixel -> Color.alpha(pixel) > 100));
    }

    @Test
    public void brushAndEraser() throws Exception {
        openCollage();
        tool(7);
        RecyclerView options = list(R.id.gb_option);
        // Option 2 opens the colour palette; entry 0 is red_400.
        click(options, 2);
        click(list(R.id.color_items), 0);
        int red = ContextCompat.getColor(collage, R.color.red_400);
        click(options, 3);
        View sizes = collage.findViewById(R.id.brush_id);
        assertEquals(View.VISIBLE, sizes.getVisibility());
        // The brush starts at size 25.
        assertEquals(25, ((SeekBar) collage.findViewById(R.id.brush_size)).getProgress());
        seek(R.id.brush_size, 40);
        int y = view.getHeight() / 2;
        stroke(y);
        assertEquals(View.GONE, sizes.getVisibility());
        // A 40-wide stroke covers y − 20 to y + 20, so y + 15 lies inside it, in the middle of the
        // view.
        assertEquals(red, shown().getPixel(view.getWidth() / 2, y + 15));
        // The eraser (no opacity), 60 wide, takes the stroke away again.
        click(options, 1);
        click(options, 3);
        assertEquals(View.GONE, collage.findViewById(R.id.view_opacity).getVisibility());
        // The eraser has its own size, starting at 50.
        assertEquals(50, ((SeekBar) collage.findViewById(R.id.brush_size)).getProgress());
        // Width 60 reaches 30 on each side, more than the 20 covered by the brush, so no red edge
        // is left.
        seek(R.id.brush_size, 60);
        stroke(y);
        assertFalse(any(shown(), pixel -> pixel == red));
    }

    @Test
    public void undoAndRedoStrokes() throws Exception {
        openCollage();
        tool(7);
        // Two strokes on separate rows, a quarter and three quarters down, so each can be checked
        // alone.
        int top = view.getHeight() / 4;
        int bottom = view.getHeight() * 3 / 4;
        stroke(top);
        stroke(bottom);
        // Each row is {button, top stroke shown, bottom stroke shown}. Undo removes the bottom
        // stroke, then the top; redo brings back the top, then the bottom. The default brush is
        // expected to draw pure black.
        int[][] steps = {{R.id.undo, 1, 0}, {R.id.undo, 0, 0}, {R.id.redo, 1, 0}, {R.id.redo, 1, 1}};
        for (int[] step : steps) {
            click(collage, step[0]);
            assertEquals(step[1] == 1, shown().getPixel(view.getWidth() / 2, top) == Color.BLACK);
            assertEquals(step[2] == 1, shown().getPixel(view.getWidth() / 2, bottom) == Color.BLACK);
        }
    }

    @Test
    public void saveThenHome() throws Exception {
        openCollage();
        tool(7);
        stroke(view.getHeight() / 4);
        String path = save();
        // The file shows the first photo in its cell and the stroke over it; it is in the media
        // store and in Recent.
        RectF first = cell(0);
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The view coordinates of the cell centre are scaled to the saved size; a centre at 150 in
        // a 600-wide view becomes 300 in a 1200-wide file.
        int x = (int) (first.centerX() * saved.getWidth() / view.getWidth());
        int pixel = saved.getPixel(x, (int) (first.centerY() * saved.getHeight() / view.getHeight()));
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 30);
        // Near the quarter height the stroke covers the photo, so the blue falls under 30.
        assertTrue(Color.blue(saved.getPixel(x, saved.getHeight() / 4)) < 30);
        // The query matches the saved path in the DATA column and expects exactly one row.
        try (Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            assertEquals(1, row.getCount());
        }
        CVDatabaseHandler recent = CVDatabaseHandler.getInstance(context);
        // The newest date group is taken first, and its first entry must be the file just saved.
        String day = recent.getAllRecentImageDate().get(0).getDate();
        assertEquals(path, recent.getAllRecentImage(day).get(0).getPath());
        clickInDialog(R.id.save_home);
        assertTrue(collage.isFinishing());
    }

    @Test
    public void shareTheSaved() throws Exception {
        openCollage();
        String path = save();
        clickInDialog(R.id.save_share);
        Intent chooser = shadowOf(collage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must resolve, through the media store, to the same file path that save
        // returned.
        try (Cursor row = context.getContentResolver().query(stream, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(path, row.getString(0));
        }
    }

    @Test
    public void leaveAsksUnlessSaved() throws Exception {
        openCollage();
        // Unsaved: the ✕ asks first; Cancel stays.
        click(collage, R.id.cancel_item_button);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(collage.getString(R.string.exit_warning), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        // Cancel both dismisses the question and keeps the activity open.
        assertFalse(ask.isShowing() || collage.isFinishing());
        // Saved: Back closes the saved-image dialog, then the ✕ leaves at once.
        save();
        collage.onBackPressed();
        idle();
        // Back removes the saved-image dialog fragment but does not finish the activity.
        assertNull(collage.getSupportFragmentManager().findFragmentByTag(collage.TAG));
        assertFalse(collage.isFinishing());
        // Counting shown dialogs before the ✕ proves that no question appears once the collage is
        // saved.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(collage, R.id.cancel_item_button);
        assertTrue(collage.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Another unsaved collage: Back asks, and Exit leaves with the temporary files cleared.
        File temp = new File(context.getCacheDir(), "temp_blur.png");
        assertTrue(temp.createNewFile());
        // A second collage screen from the same intent starts unsaved, so Back must ask again.
        CollageActivity other = Robolectric.buildActivity(CollageActivity.class, collage.getIntent()).setup().get();
        other.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(other.isFinishing());
        assertFalse(temp.exists());
    }

    private void tool(int position) {
        // Positions follow the bottom bar's order; the tests use 1 filter, 2 corners, 3 border and
        // spacing, 4 stickers, 5 text, 6 background, 7 brush and 8 shadow.
        click(list(R.id.bottom_tool_mode), position);
    }

    private RecyclerView list(int id) {
        return collage.findViewById(id);
    }

    /**
     * Returns the bar so callers can chain release after setting the value.
     */
    private SeekBar seek(int id, int progress) {
        SeekBar bar = collage.findViewById(id);
        bar.setProgress(progress);
        return bar;
    }

    /**
     * The slider spans the menu's width, less the panel's padding, so its value can be set.
     */
    private void assertSpansMenu(int id) {
        layout(collage);
        // The slider must be wider than the secondary menu less 50 pixels; a narrow slider would
        // mean the panel was cut short.
        assertTrue(collage.findViewById(id).getWidth() > collage.findViewById(R.id.secondary_menu).getWidth() - 50);
    }

    private static void release(SeekBar bar) {
        // The listener is read through the shadow and called directly, as the end of a drag.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private RectF cell(int index) {
        RectF rect = new RectF();
        // getShowLocationRect fills the rectangle passed in; each call returns a fresh RectF, so
        // callers can keep it.
        view.getPuzzle().getImageViewLayouts().get(index).getShowLocationRect(rect);
        return rect;
    }

    private List<Bitmap> bitmaps() {
        // A snapshot of the current bitmap references, in cell order, for later comparison.
        List<Bitmap> list = new ArrayList<>();
        view.getPuzzle().getImageViewLayouts().forEach(cell -> list.add(cell.getmBitmap()));
        return list;
    }

    /**
     * Whether the cells from {@code first} on hold new bitmaps in place of the given ones, with the
     * filter type recorded, and the loading dialog is gone.
     */
    private boolean filtered(List<Bitmap> old, GPUFilterType type, int first) {
        // old[i] is paired with cell first + i; for example filtered(before.subList(1, 2), type,
        // 1) checks only cell 1.
        for (int i = 0; i < old.size(); i++) {
            ImageViewLayout cell = view.getPuzzle().getImageViewLayouts().get(first + i);
            if (!old.get(i).isRecycled() || cell.getmBitmap() == null || cell.getGpuFilterType() != type) {
                return false;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog of another type, or a progress dialog already dismissed, does not block the
        // result.
        return !(dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /**
     * The list of the filter bar shown, or null.
     */
    private RecyclerView filterBar() {
        ViewGroup menu = collage.findViewById(R.id.secondary_menu);
        // Only the last child of the secondary menu counts, and an empty menu gives null.
        View bar = menu.getChildCount() == 0 ? null : menu.getChildAt(menu.getChildCount() - 1);
        return bar instanceof FilterView ? bar.findViewById(R.id.recycler_view) : null;
    }

    /**
     * The ✓ of the bar; the path of the file the saved-image dialog shows.
     */
    private String save() {
        click(collage, R.id.save_item_button);
        // The saved-image dialog is found under the activity's TAG, with its content as the child
        // fragment named content.
        SaveImageDialog content = (SaveImageDialog) collage.getSupportFragmentManager().findFragmentByTag(collage.TAG)
                .getChildFragmentManager().findFragmentByTag("content");
        // The preview must hold a decoded bitmap, which means the file was written before the path
        // is returned.
        assertTrue(((ImageView) content.requireView().findViewById(R.id.saved_image)).getDrawable() instanceof BitmapDrawable);
        return content.requireArguments().getString(SaveImageDialog.IMAGE_ID);
    }

    private void clickInDialog(int id) {
        // Clicks a view inside the saved-image dialog, then idles so the action it starts takes
        // effect.
        collage.getSupportFragmentManager().findFragmentByTag(collage.TAG).requireView().findViewById(id).performClick();
        idle();
    }

    private TextSticker text() {
        return (TextSticker) view.stickerView.getCurrentSticker();
    }

    private Bitmap shown() {
        // The view is drawn into an ARGB_8888 bitmap of its own size, so pixel positions match
        // view coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Bitmap background() {
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.bg_image)).getDrawable()).getBitmap();
    }

    private static int middle(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean any(Bitmap bitmap, IntPredicate test) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // A stride equal to the width reads every row in order into one array; anyMatch stops at
        // the first hit.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return IntStream.of(pixels).anyMatch(test);
    }

    /**
     * Where the first photo (pure blue) begins on the row at a quarter of the height, as a
     * fraction of the width.
     */
    private static float edge(Bitmap bitmap) {
        // The scan runs along the row at a quarter of the height.
        int y = bitmap.getHeight() / 4;
        int x = 0;
        // Stops at the first pixel with red under 25 and blue over 200, a pure blue pixel.
        while (x < bitmap.getWidth() && !(Color.red(bitmap.getPixel(x, y)) < 25 && Color.blue(bitmap.getPixel(x, y)) > 200)) {
            x++;
        }
        // If no blue is found, x equals the width and the result is 1.0; a hit at pixel 48 of 480
        // gives 0.1.
        return (float) x / bitmap.getWidth();
    }

    /**
     * A tap on a cell: down and up at its middle, the double-tap wait, then its filter bar.
     */
    private void tap(int index) {
        press(index);
        // Waits for the selected cell's filter bar, which is what callers act on next.
        await(() -> filterBar() != null);
    }

    private void press(int index) {
        RectF rect = cell(index);
        // Touches go to the inner collage_view at the cell centre, 50 ms apart.
        View cells = view.findViewById(R.id.collage_view);
        long time = SystemClock.uptimeMillis();
        cells.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        cells.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        // 400 ms of looper time let posts delayed for the double-tap wait run, so the tap counts
        // as single.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * A finger drawn across the collage at height y.
     */
    private void stroke(float y) {
        long time = SystemClock.uptimeMillis();
        // Starts 20 pixels in from the left and moves in ten even steps to 20 pixels from the
        // right. With a 500-wide view the first move is at 20 + 460 / 10 = 66.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    20 + (view.getWidth() - 40) * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, view.getWidth() - 20, y, 0));
        // Idle lets work posted by the stroke finish before pixels are read.
        idle();
    }

    /**
     * As waitFor, with the clock running, so that delayed posts run as on a device.
     */
    private static void await(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms looper time, about ten seconds. The real sleep also gives
        // work on other threads time to finish.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a condition met in the last round passes and a
        // timeout fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
