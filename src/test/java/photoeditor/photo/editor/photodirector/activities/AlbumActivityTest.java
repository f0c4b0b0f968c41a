/*
 * Drives AlbumActivity against the in-memory TestMediaStore from start to result. Four small JPEGs
 * in two folders must show up as two albums. The test then opens one album and picks photos,
 * staying below the minimum, then reaching the limit, then going past it. It removes a photo from
 * the strip and recreates the activity. Finally it checks that done returns the picks in order.
 */
package photoeditor.photo.editor.photodirector.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.TestMediaStore;
import photoeditor.photo.editor.photodirector.collage.gallery.ImageItem;
import photoeditor.photo.editor.photodirector.collage.gallery.SelectedItem;
import photoeditor.photo.editor.photodirector.collage.gallery.SimpleItem;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * The folder name becomes the album's name, because TestMediaStore fills bucket_display_name
     * from the parent folder. The returned path is what the picker later reports as
     * ImageItem.path.
     */
    private static String photo(Context context, String folder, String name) throws Exception {
        File dir = new File(context.getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the file and its media-store row matter here, not the pixels, so a tiny 8 by 8
            // bitmap is enough.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TestMediaStore.insertImage(context.getContentResolver(), file);
        return file.getAbsolutePath();
    }

    /**
     * Scrolling first, then idling, lets the holder for the position exist, because
     * findViewHolderForAdapterPosition only finds rows that are laid out. The second idle runs
     * whatever the click posts.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPhotosForTheCollageWithinLimitAndMinimum() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registering under the authority media sends the picker's MediaStore queries to the
        // in-memory table.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        for (int i = 0; i < 3; i++) {
            photo(context, "Trips", "trip" + i + ".jpg");
        }
        photo(context, "Home", "home.jpg");

        Intent intent = new Intent(context, AlbumActivity.class).putExtra("limit", 16).putExtra("minimum", 2);
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        AlbumActivity activity = controller.get();
        // Albums load in the background: this polls up to 500 times at 10 ms, sleeping so the
        // loader can progress and idling so its results reach the adapter. A timeout is caught by
        // the assertions that follow.
        for (int i = 0; i < 500 && activity.itemAdapter.getAdapterItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> albums = new ArrayList<>();
        for (Object album : activity.itemAdapter.getAdapterItems()) {
            albums.add(((SimpleItem) album).albumName);
        }
        // Two folders give exactly two albums, whatever the number of photos in each.
        assertEquals(2, albums.size());
        assertTrue(albums.contains("Trips") && albums.contains("Home"));
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());

        click(activity.recycleView, albums.indexOf("Trips"));
        assertEquals(3, activity.imageItemAdapter.getAdapterItemCount());

        // One photo is below the minimum: done stays grey and does nothing.
        List<String> picked = new ArrayList<>();
        // Index 0 is the first photo of the open album, and picked mirrors each pick so the
        // returned order can be checked at the end.
        click(activity.imageView, 0);
        picked.add(((ImageItem) activity.imageItemAdapter.getAdapterItem(0)).path);
        activity.endView.performClick();
        assertFalse(activity.isFinishing());
        int grey = context.getResources().getColor(R.color.grey_600);
        // With one pick against a minimum of 2, done is not accepted, which the grey text colour
        // shows.
        assertEquals(grey, activity.doneButton.getCurrentTextColor());

        for (int i = 1; i < 16; i++) {
            // i % 3 cycles through the three photos (1, 2, 0, 1, ...), so photos are picked more
            // than once. The 15 picks for i = 1 to 15 bring the total to exactly the limit of 16.
            click(activity.imageView, i % 3);
            picked.add(((ImageItem) activity.imageItemAdapter.getAdapterItem(i % 3)).path);
        }
        assertEquals(context.getResources().getColor(R.color.white), activity.doneButton.getCurrentTextColor());
        assertEquals("16", ((TextView) activity.findViewById(R.id.imageCounter)).getText().toString());

        // Past the limit: the toast, and nothing is added.
        click(activity.imageView, 1);
        // The toast text is built from the limit, and the rejected tap leaves the selection at 16.
        assertEquals(context.getString(R.string.limit_exceeded, 16), ShadowToast.getTextOfLatestToast());
        assertEquals(16, activity.selectedItems.size());

        // A tap in the strip removes that photo.
        click(activity.selectedImage, 1);
        // List.remove(int) removes by index, matching the strip tap at position 1, which is the
        // second pick.
        picked.remove(1);
        assertEquals(15, activity.selectedItemAdapter.getAdapterItemCount());

        // Turned: the strip and the counter come back with the selection.
        activity = controller.recreate().get();
        assertEquals(15, activity.selectedItemAdapter.getAdapterItemCount());
        assertEquals("15", ((TextView) activity.findViewById(R.id.imageCounter)).getText().toString());

        activity.endView.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> returned = new ArrayList<>();
        // The result carries SelectedItem parcels under images; comparing their paths with picked
        // checks order and duplicates, not just membership.
        for (SelectedItem item : result.<SelectedItem>getParcelableArrayListExtra("images")) {
            returned.add(item.path);
        }
        assertEquals(picked, returned);
    }
}
