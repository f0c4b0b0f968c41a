/*
 * Drives the recent-files screen under Robolectric. Each test saves images through the same
 * utility the editor uses, back-dates their table rows, opens the screen from the home activity,
 * and checks the list, dialogs and intents that result. The helpers share the home and recent
 * fields, so openRecent must run before shown, row, menu, confirmDelete or shared. The list is
 * read when the screen opens, so images saved afterwards need a back press and a fresh openRecent
 * before they appear. Each list check compares a flat sequence in which headers appear as their
 * counts and images as their paths.
 */
package photoeditor.photo.editor.photodirector.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.mikepenz.fastadapter.IItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.DialogFragments.ImageDialogFragment;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.HeaderText;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * Recent files: images saved as the editor and the collage save them, browsed,
 * previewed, shared, deleted, sorted, grouped and selected from the home screen's tile.
 */
public class RecentFilesJobsTest extends JobTestBase {
    /**
     * Started once per test and then reused, so reopening after a back press keeps the same
     * activity; that lets the tests check that sort and group choices survive a reopen.
     */
    private MainActivity home;
    /**
     * Reassigned on every openRecent from whatever fragment the activity shows after the tile
     * click; the cast throws if that is not the recent-files fragment.
     */
    private RecentFileFragment recent;

    /**
     * Saves an image as the editor's save does; a date puts its table row on that earlier day.
     */
    private String save(long id, String date) throws Exception {
        // The preview test reads back the 64 by 48 size as the drawable's intrinsic width of 64.
        String path = Utility.saveMainImage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), id);
        ContentValues values = new ContentValues();
        values.put(CVDatabaseHandler.IMAGE_COLUMN_CREATION_DATE, date);
        // The row is matched by image id, so each call needs a distinct id, or it rewrites an
        // earlier image's date; every test passes dates in yyyy-MM-dd HH:mm:ss form.
        CVDatabaseHandler.getInstance(context).getWritableDatabase().update("image_items", values, "image_id = " + id, null);
        return path;
    }

    private void openRecent() {
        if (home == null) {
            home = startHome();
        }
        click(home, R.id.recent_file);
        recent = (RecentFileFragment) home.getCurrentFragment();
        // Layout creates the view holders that row() looks up; without it
        // findViewHolderForAdapterPosition can return null.
        layout(home);
    }

    /**
     * The list: each header as its count, each image as its path.
     */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recent.fastAdapter.getItemCount(); i++) {
            IItem item = recent.fastAdapter.getItem(i);
            // Any item that is not a HeaderText is cast to RecentItem. For images dated 5 Jan at
            // 10:00 (a) and 12:00 (b), this gives ["2 photos", b, a], newest first by default.
            rows.add(item instanceof HeaderText ? ((HeaderText) item).titleSize : ((RecentItem) item).getPath());
        }
        return rows;
    }

    private View row(int position) {
        // Positions count headers too, so position 0 is the first header and position 1 is the
        // first image under it.
        return recent.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void menu(int id, int choice) {
        // Opens the item's list dialog and clicks the row at index choice. In these tests, sort_by
        // choice 0 gives oldest first and choice 1 newest first; grope_by takes 0 for day, 1 for
        // month and 2 for year.
        shadowOf(home).clickMenuItem(id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The matching label may sit inside a parent that holds the listener, so the walk
            // climbs until it reaches a view with one. The search does not stop there, so every
            // label with that text gets clicked.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
            idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private void confirmDelete() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checks the message before clicking, so the test fails if the latest dialog is not the
        // delete confirmation.
        assertEquals(home.getString(R.string.delete_confirm), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * The image's file, its media store rows and its table rows are all gone.
     */
    private void assertGone(String path) {
        assertFalse(new File(path).exists());
        try (Cursor media = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
             Cursor row = CVDatabaseHandler.getInstance(context).getReadableDatabase().rawQuery(
                     "SELECT * FROM image_items WHERE image_path = ?", new String[]{path})) {
            // The two counts are summed, so the check passes only when neither the media store nor
            // image_items has a row for the path; try-with-resources closes both cursors.
            assertEquals(0, media.getCount() + row.getCount());
        }
    }

    /**
     * The paths of the images sent through the chooser that was opened last.
     */
    private Set<String> shared(String action) {
        // The started activity is a chooser whose EXTRA_INTENT carries the send intent.
        // getNextStartedActivity takes it off the shadow's queue, so each share is read once.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, send.getAction());
        // A single share carries one Uri in EXTRA_STREAM, and a multiple share carries an array
        // list of them.
        List<Uri> uris = action.equals(Intent.ACTION_SEND) ? Collections.singletonList(send.getParcelableExtra(Intent.EXTRA_STREAM))
                : send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Set<String> paths = new HashSet<>();
        for (Uri uri : uris) {
            // Each Uri is resolved back to a file path through the DATA column, so the returned
            // set compares with the paths from save in any order.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    @Test
    public void browseByDayWithCountsOrEmpty() throws Exception {
        openRecent();
        assertEquals(home.getString(R.string.recent_file), home.toolbar.getTitle().toString());
        // Opened with nothing saved, the empty view shows and the adapter holds no items.
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, recent.fastAdapter.getItemCount());
        // Backing out lets the next openRecent read the images saved below.
        home.onBackPressed();

        String a = save(1, "2023-01-05 10:00:00"), b = save(2, "2023-01-05 12:00:00"), c = save(3, "2024-03-01 08:00:00");
        openRecent();
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
        // Days run newest first, and so do the images within a day: c on 2024-03-01 leads, then b
        // at 12:00 comes before a at 10:00 on 2023-01-05.
        assertEquals(Arrays.asList("1 photos", c, "2 photos", b, a), shown());
        assertEquals("05 Jan 2023", ((TextView) row(2).findViewById(R.id.header_title)).getText().toString());
        // A grid: the header spans the row, the day's two images sit side by side under it.
        assertEquals(recent.recyclerView.getWidth(), row(2).getWidth());
        assertEquals(row(3).getTop(), row(4).getTop());
        assertTrue(row(3).getRight() <= row(4).getLeft() && row(3).getTop() >= row(2).getBottom());
    }

    @Test
    public void previewOpensFullScreenAndBackClosesIt() throws Exception {
        String a = save(1, "2023-01-05 10:00:00");
        openRecent();
        // Position 1 is the only image, under the header at position 0.
        click(recent.recyclerView, 1);
        ImageDialogFragment preview = (ImageDialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        Toolbar toolbar = preview.requireView().findViewById(R.id.toolbar);
        assertEquals(a, toolbar.getTitle().toString());
        // 64 is the width of the bitmap save created, so the preview shows that saved image at its
        // own width.
        assertEquals(64, ((PhotoView) preview.requireView().findViewById(R.id.image_view)).getDrawable().getIntrinsicWidth());

        // A Toolbar's navigation control is an ImageButton child, so clicking each ImageButton
        // closes the preview without looking up an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Closing the preview leaves the recent-files fragment showing.
        assertEquals(recent, home.getCurrentFragment());
    }

    @Test
    public void shareOrDeleteOneFromItsSheet() throws Exception {
        String a = save(1, "2023-01-05 10:00:00"), b = save(2, "2023-01-05 12:00:00");
        openRecent();
        // Row 1 is b, the newer image on that day. Its overflow opens a dialog whose labels
        // clickText searches.
        row(1).findViewById(R.id.recent_overflow).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.shell_share));
        assertEquals(Collections.singleton(b), shared(Intent.ACTION_SEND));

        row(1).findViewById(R.id.recent_overflow).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.delete));
        confirmDelete();
        assertGone(b);
        // Only a remains, and its day header count drops from 2 to 1.
        assertEquals(Arrays.asList("1 photos", a), shown());
    }

    @Test
    public void sortBothWaysAndTheChoiceIsKept() throws Exception {
        String a = save(1, "2023-01-05 10:00:00"), b = save(2, "2023-01-20 10:00:00"), c = save(3, "2023-01-20 12:00:00");
        openRecent();
        // By default, b and c on 20 Jan come before a on 5 Jan, and c at 12:00 comes before b.
        assertEquals(Arrays.asList("2 photos", c, b, "1 photos", a), shown());
        menu(R.id.sort_by, 0);
        // Choice 0 reverses both levels, so days and the images within a day run oldest first.
        assertEquals(Arrays.asList("1 photos", a, "2 photos", b, c), shown());
        home.onBackPressed();
        openRecent();
        // After a back press and reopen, the list keeps the oldest-first order.
        assertEquals(Arrays.asList("1 photos", a, "2 photos", b, c), shown());
        menu(R.id.sort_by, 1);
        assertEquals(Arrays.asList("2 photos", c, b, "1 photos", a), shown());
    }

    @Test
    public void groupByDayMonthOrYearAndTheChoiceIsKept() throws Exception {
        String a = save(1, "2022-12-30 10:00:00"), b = save(2, "2023-01-05 10:00:00");
        String c = save(3, "2023-01-20 10:00:00"), d = save(4, "2023-03-01 10:00:00");
        openRecent();
        assertEquals(Arrays.asList("1 photos", d, "1 photos", c, "1 photos", b, "1 photos", a), shown());
        menu(R.id.grope_by, 1);
        // By month, b and c share January 2023, while a in December 2022 gets its own header.
        assertEquals(Arrays.asList("1 photos", d, "2 photos", c, b, "1 photos", a), shown());
        menu(R.id.grope_by, 2);
        // By year, d, c and b fall under 2023 and a falls under 2022.
        assertEquals(Arrays.asList("3 photos", d, c, b, "1 photos", a), shown());
        home.onBackPressed();
        openRecent();
        assertEquals(Arrays.asList("3 photos", d, c, b, "1 photos", a), shown());
        // The year header's titleHeader holds just the year.
        assertEquals("2023", ((HeaderText) recent.fastAdapter.getItem(0)).titleHeader);
        menu(R.id.grope_by, 0);
        assertEquals(Arrays.asList("1 photos", d, "1 photos", c, "1 photos", b, "1 photos", a), shown());
    }

    @Test
    public void selectSeveralToShareOrDelete() throws Exception {
        String a = save(1, "2023-01-05 10:00:00"), b = save(2, "2023-01-05 11:00:00"), c = save(3, "2023-01-05 12:00:00");
        openRecent();
        // A long press on row 1, which is c at 12:00, starts the action mode with one item
        // selected.
        row(1).performLongClick();
        assertEquals("1 " + home.getString(R.string.item_selected), recent.actionMode.getTitle().toString());
        // While the mode is active, a plain click on position 2 (b) adds it to the selection.
        click(recent.recyclerView, 2);
        assertEquals("2 " + home.getString(R.string.item_selected), recent.actionMode.getTitle().toString());
        recent.actionMode.getMenu().performIdentifierAction(R.id.share, 0);
        idle();
        assertEquals(new HashSet<>(Arrays.asList(c, b)), shared(Intent.ACTION_SEND_MULTIPLE));
        // Sharing ends the action mode, which clears the field.
        assertNull(recent.actionMode);

        // Selection mode is switched on from the toolbar menu this time, rather than by a long
        // press.
        shadowOf(home).clickMenuItem(R.id.selection_mode);
        click(recent.recyclerView, 3);
        // After position 3 (a) is clicked, the count is 2. The delete below removes c and a, so c
        // is selected alongside a while b is not.
        assertEquals("2 " + home.getString(R.string.item_selected), recent.actionMode.getTitle().toString());
        recent.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        confirmDelete();
        assertGone(c);
        assertGone(a);
        // Only b is left, under a day header that counts 1.
        assertEquals(Arrays.asList("1 photos", b), shown());
    }
}
