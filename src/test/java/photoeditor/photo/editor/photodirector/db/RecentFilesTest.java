/*
 * Exercises the recent-images table of CVDatabaseHandler. Items with fixed date strings are added,
 * then the date headers and the per-group id lists are read back. Meanwhile the TinyDB from
 * AppConfig switches sort direction and grouping, and the handler reads those same keys. The
 * second test deletes a saved JPEG the way the recent screen does: the MediaStore row by path,
 * then the file, then the table row. It then checks that all three are gone.
 */
package photoeditor.photo.editor.photodirector.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.TestMediaStore;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.modal.HeaderImageBeen;
import photoeditor.photo.editor.photodirector.utils.Constants;
import photoeditor.photo.editor.photodirector.utils.Utility;

@RunWith(RobolectricTestRunner.class)
public class RecentFilesTest {
    /**
     * Handler for this test, fetched afresh in setUp.
     */
    private CVDatabaseHandler db;

    @Before
    public void setUp() {
        // The handle is static; one left by an earlier test points at that test's database.
        CVDatabaseHandler.cvDatabaseHandler = null;
        // With the static cleared, `getInstance` creates a handler for this test's application.
        db = CVDatabaseHandler.getInstance(AppConfig.getInstance());
    }

    /**
     * Title is left empty. The item is returned so the delete test can pass the same object back.
     */
    private RecentItem add(long id, String path, String date) {
        RecentItem item = new RecentItem();
        item.setId(id);
        item.setTitle("");
        item.setPath(path);
        item.setDate(date);
        db.addRecentImage(item);
        return item;
    }

    /**
     * One date string per header, in the order the handler returns them.
     */
    private List<String> headers() {
        List<String> dates = new ArrayList<>();
        for (HeaderImageBeen header : db.getAllRecentImageDate()) {
            dates.add(header.getDate());
        }
        return dates;
    }

    /**
     * The group string must match the current grouping's format, for example "2023-01" under
     * MONTH.
     */
    private List<Long> ids(String group) {
        List<Long> ids = new ArrayList<>();
        for (RecentItem item : db.getAllRecentImage(group)) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void groupsByDayMonthAndYearAndSortsBothWays() {
        add(1, "/a.jpg", "2023-01-05 10:00:00");
        add(2, "/b.jpg", "2023-01-05 12:00:00");
        add(3, "/c.jpg", "2023-02-10 09:00:00");
        add(4, "/d.jpg", "2024-03-01 08:00:00");

        // First run: by day, newest first.
        assertEquals(Arrays.asList("2024-03-01", "2023-02-10", "2023-01-05"), headers());
        // Newest first also holds inside a day: id 2 at 12:00 comes before id 1 at 10:00.
        assertEquals(Arrays.asList(2L, 1L), ids("2023-01-05"));

        // The sort dialog's "ascending" writes both keys.
        TinyDB tdb = AppConfig.getInstance().getTDB();
        tdb.putString(Constants.RECENT_IMAGE_SORTING, Constants.CREATE_ASC);
        tdb.putString(Constants.RECENT_SORTING, Constants.CREATE_IMAGE_ASC);
        // With both keys set to ascending, headers run oldest first and 10:00 comes before 12:00.
        assertEquals(Arrays.asList("2023-01-05", "2023-02-10", "2024-03-01"), headers());
        assertEquals(Arrays.asList(1L, 2L), ids("2023-01-05"));
        // With ascending stored, the sorting index read back is 0.
        assertEquals(0, Utility.getImageSortingIndex(null));

        tdb.putString(Constants.RECENT_IMAGE_GROUPING, Constants.MONTH);
        // Month grouping cuts headers to year and month. The two January items share one header,
        // and February stays apart.
        assertEquals(Arrays.asList("2023-01", "2023-02", "2024-03"), headers());
        // Item 3 (February) is not in the January group.
        assertEquals(Arrays.asList(1L, 2L), ids("2023-01"));

        tdb.putString(Constants.RECENT_IMAGE_GROUPING, Constants.YEAR);
        // Year grouping puts items 1 to 3 under 2023 and item 4 alone under 2024.
        assertEquals(Arrays.asList("2023", "2024"), headers());
        assertEquals(Arrays.asList(1L, 2L, 3L), ids("2023"));
        // With YEAR stored, the grouping index read back is 2.
        assertEquals(2, Utility.getImageGroupingIndex(null));
    }

    @Test
    public void deletingARecentImageRemovesFileMediaRowAndTableRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers TestMediaStore under the "media" authority, so MediaStore URIs on the content
        // resolver reach it.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        File file = new File(context.getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8x8 JPEG so that a file exists to delete.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TestMediaStore.insertImage(context.getContentResolver(), file);
        // The current date puts the item under a header, which the last assertion needs.
        RecentItem item = add(7, file.getAbsolutePath(), Utility.getCurrentDateTime());

        // As RecentFileFragment deletes one image.
        Utility.deleteImageToGallery(item.getPath());
        file.delete();
        db.deleteRecentImage(item);

        assertFalse(file.exists());
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + " = ?", new String[]{file.getAbsolutePath()}, null)) {
            // No MediaStore row is left with the deleted file's path.
            assertEquals(0, cursor.getCount());
        }
        // No headers are left, so the table row went too.
        assertEquals(0, headers().size());
    }
}
