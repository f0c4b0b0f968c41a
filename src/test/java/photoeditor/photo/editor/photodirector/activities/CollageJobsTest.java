/*
 * Walks the collage features through the real screens, with Robolectric's native graphics so that
 * photos decode and draw with actual pixels. Each test calls openCollage, which goes from the home
 * screen through the picker into a CollageActivity with one photo per colour. Helpers send touches
 * through the activity, move the main looper's clock forward, and read cell bitmaps and matrices
 * to check the result. paths and controller are per-test state that openCollage fills.
 */
package photoeditor.photo.editor.photodirector.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CircularDrawViewer;
import photoeditor.photo.editor.photodirector.collage.gallery.ImageItem;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.view.OperationCollageView;
import photoeditor.photo.editor.photodirector.collage.widget.FilterView;

/**
 * The collage jobs, walked from the home screen: the collage tile,
 * the album picker, the collage screen, where the test taps, drags and presses as a user would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest extends JobTestBase {
    /**
     * Each photo gets its own colour, so the colour of a cell's bitmap shows which photo it holds;
     * openCollage indexes this array, so count can be at most 4.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * Index i is at once the i-th pick, COLORS[i] and the expected photo of cell i.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Kept so that a test can recreate the collage screen it opened.
     */
    private ActivityController<CollageActivity> controller;

    /**
     * Home → collage tile → the album picker (started for result 2000, limit 16, minimum 2) →
     * {@code count} photos of one colour each (COLORS) tapped in order → done → the result back to
     * MainActivity → the CollageActivity it starts, built with that intent, shown with its photos.
     */
    private CollageActivity openCollage(int count) throws Exception {
        MainActivity home = startHome();
        click(home, R.id.collage);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Only the low 16 bits of the recorded request code are compared, so any bits set above
        // them do not affect this check.
        assertEquals(2000, pick.requestCode & 0xffff);
        assertEquals(16, pick.intent.getIntExtra("limit", 0));
        assertEquals(2, pick.intent.getIntExtra("minimum", 0));
        for (int i = 0; i < count; i++) {
            // The photos are written after the picker intent is checked but before the picker is
            // built, so its album query finds them; 160 by 120 makes them landscape.
            paths.add(photo("Collage", "p" + i + ".jpg", 160, 120, COLORS[i]));
        }
        // receiveResult hands the picker's result to home as if it came back from AlbumActivity;
        // the idle lets home react and start the collage screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, pickInAlbum(pick.intent, paths));
        idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
        // The URIs must arrive in exactly the order they were picked.
        assertEquals(paths, started.getStringArrayListExtra("COLLAGE_URIS"));
        assertEquals(count, started.getIntExtra("COLLAGE_IMAGE_SIZE", 0));
        // setup runs the activity through create, start and resume; shown then waits for the cells
        // to decode.
        controller = Robolectric.buildActivity(CollageActivity.class, started).setup();
        return shown(controller.get());
    }

    /** The album picker started with {@code intent}: its one album, the photos tapped in order, done. */
    private static Intent pickInAlbum(Intent intent, List<String> picks) {
        // Building the picker from the same intent the caller sent keeps its limit and minimum in
        // force.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // All the test photos sit in the Collage folder, so exactly one album is expected; any
        // other count makes waitFor fail.
        waitFor(() -> album.itemAdapter.getAdapterItemCount() == 1);
        click(album.recycleView, 0);
        for (String path : picks) {
            // Each path's row is found by scanning, so the album's sort order does not matter;
            // clicking in picks order makes the selection order match.
            for (int i = 0; i < album.imageItemAdapter.getAdapterItemCount(); i++) {
                if (((ImageItem) album.imageItemAdapter.getAdapterItem(i)).path.equals(path)) click(album.imageView, i);
            }
        }
        album.endView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        return shadowOf(album).getResultIntent();
    }

    /** The collage screen laid out once every cell shows its photo. */
    private static CollageActivity shown(CollageActivity collage) {
        // The first layout gives the cells sizes before waiting. The second gives sizes to the
        // views that became visible during the wait.
        layout(collage);
        waitFor(() -> {
            for (ImageViewLayout cell : cells(collage)) {
                if (cell.getmBitmap() == null || cell.getVisibility() != View.VISIBLE) return false;
            }
            // An empty list is not counted as shown; otherwise the loop above would pass before
            // any cell exists.
            return !cells(collage).isEmpty();
        });
        layout(collage);
        return collage;
    }

    private static OperationCollageView operation(Activity activity) {
        return activity.findViewById(R.id.collage_operation);
    }

    private static List<ImageViewLayout> cells(Activity activity) {
        // Cells come in puzzle order, and that order is what assertPhotosInOrder pairs with paths.
        return operation(activity).getPuzzle().getImageViewLayouts();
    }

    private static void later(long millis) {
        // idleFor moves the looper's clock forward, so delayed work such as tap timeouts and long
        // presses runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch of one or more fingers at points (x, y, ...) of a view, sent to the activity as the screen would. */
    private static void touch(Activity activity, View view, int action, float... xy) {
        int[] at = new int[2];
        // xy are relative to the view; adding its place in the window gives the window coordinates
        // that dispatchTouchEvent expects.
        view.getLocationInWindow(at);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow argument order, so the second finger keeps id 1 across its down,
            // move and up events.
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with x and y precision 1 and no meta state,
        // buttons, device, edge flags, source or flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap in the middle of a view, confirmed as a single tap once the double-tap time has passed. */
    private static void tap(Activity activity, View view) {
        touch(activity, view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(activity, view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        // Waiting 400 ms lets the double-tap timeout pass, so the gesture code confirms a single
        // tap.
        later(400);
    }

    /** The middle of the bitmap has the colour, within the JPEG's rounding. */
    private static void assertColor(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The check sums the channel differences: expected red (255, 0, 0) against actual (250, 3,
        // 2) gives 10, which passes the limit of 12.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), off < 12);
    }

    private void assertPhotosInOrder(Activity collage) {
        for (int i = 0; i < cells(collage).size(); i++) {
            // Each cell is checked twice: the uri names the right file, and the colour proves that
            // file's pixels were drawn.
            assertEquals(Uri.parse(paths.get(i)), cells(collage).get(i).getOriImageUri());
            assertColor(COLORS[i], cells(collage).get(i).getmBitmap());
        }
    }

    /** Where the cell draws its photo, in the cell's coordinates. */
    private static RectF picture(ImageViewLayout cell) {
        RectF picture = new RectF(0, 0, cell.getmBitmap().getWidth(), cell.getmBitmap().getHeight());
        // Mapping the bitmap's bounds through the cell's matrix gives the drawn rectangle, which
        // can reach beyond the cell when the photo overflows it.
        cell.getImageViewMatrix().mapRect(picture);
        return picture;
    }

    /** The cell's place in the collage. */
    private static RectF rect(ImageViewLayout cell) {
        RectF r = new RectF();
        cell.getLocationRect(r);
        return r;
    }

    @Test
    public void pickedPhotosOpenInTheFirstTemplateOfTheirCount() throws Exception {
        CollageActivity collage = openCollage(4);
        LayoutPManager manager = LayoutPManager.getSingletManager(collage);
        // The template opened must be the one at index getTemplateNo(4) in the manager's list of
        // templates.
        assertEquals(manager.getPuzzleRess().get(manager.getTemplateNo(4)).getName(), operation(collage).getPuzzle().getName());
        assertEquals(4, cells(collage).size());
        assertPhotosInOrder(collage);
        ImageView background = operation(collage).findViewById(R.id.bg_image);
        waitFor(() -> background.getDrawable() != null);
        assertColor(Color.rgb(255, 51, 51), ((BitmapDrawable) background.getDrawable()).getBitmap()); // photo 1 blurred, washed white
    }

    @Test
    public void anotherTemplateReLaysThePhotos() throws Exception {
        CollageActivity collage = openCollage(3);
        // Two past the first template for three photos; the click on icon_list_view uses this as a
        // list position and the check reads it as an index into getPuzzleRess.
        int next = LayoutPManager.getSingletManager(collage).getTemplateNo(3) + 2;
        click((RecyclerView) collage.findViewById(R.id.icon_list_view), next);
        // Picking a template re-decodes the cells, so the test waits for them to show again before
        // checking.
        shown(collage);
        assertEquals(LayoutPManager.getSingletManager(collage).getPuzzleRess().get(next).getName(), operation(collage).getPuzzle().getName());
        assertPhotosInOrder(collage);
    }

    @Test
    public void aTappedCellIsSelectedUntilTappedAgainOrBack() throws Exception {
        CollageActivity collage = openCollage(3);
        View options = collage.findViewById(R.id.edit_mode);
        View templates = collage.findViewById(R.id.icon_list_view);
        ViewGroup filterBar = collage.findViewById(R.id.secondary_menu);
        ImageViewLayout cell = cells(collage).get(1);
        // Round 0 clears the selection by tapping the same cell again, and round 1 does it with
        // the back option at position 0.
        for (int round = 0; round < 2; round++) {
            tap(collage, cell);
            // The filter bar fills asynchronously; the test waits for a FilterView and then gives
            // delayed work 500 ms more.
            waitFor(() -> filterBar.getChildCount() > 0 && filterBar.getChildAt(0) instanceof FilterView);
            later(500);
            assertEquals(View.VISIBLE, operation(collage).getSelectedLayout().getVisibility());
            assertEquals(cell, operation(collage).getSelectedLayout().getSelectedImageLayout());
            assertEquals(View.VISIBLE, options.getVisibility());
            assertEquals(View.GONE, templates.getVisibility());
            assertEquals(1, filterBar.getChildCount());
            if (round == 0) {
                tap(collage, cell);
            } else {
                // Laying out first gives the options list holders, so click can find position 0.
                layout(collage);
                click((RecyclerView) options, 0); // back
            }
            // The selection frame is hidden with INVISIBLE, not GONE, while the bar is emptied.
            assertEquals(View.INVISIBLE, operation(collage).getSelectedLayout().getVisibility());
            assertEquals(View.GONE, options.getVisibility());
            assertEquals(View.VISIBLE, templates.getVisibility());
            assertEquals(0, filterBar.getChildCount());
        }
    }

    @Test
    public void dragAndPinchMoveThePhotoInItsCell() throws Exception {
        CollageActivity collage = openCollage(3);
        ImageViewLayout cell = cells(collage).get(0); // a tall cell: the landscape photo overflows left and right
        // left is where the picture starts before the drag, so the move can be checked as a shift.
        float x = cell.getWidth() / 2f, y = cell.getHeight() / 2f, left = picture(cell).left;
        touch(collage, cell, MotionEvent.ACTION_DOWN, x, y);
        touch(collage, cell, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(collage, cell, MotionEvent.ACTION_UP, x - 40, y);
        // A 40 px drag to the left moves the picture 40 px left and leaves the scale at 1.
        assertEquals(left - 40, picture(cell).left, 0.5f);
        assertEquals(1f, cell.getScale(), 0.001f);

        // Two fingers land 20 px apart and spread: the pinch starts at a span of 180 px (about the
        // platform's minimum) and ends at 360 px, twice as wide.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(collage, cell, MotionEvent.ACTION_DOWN, x, y - 10);
        touch(collage, cell, MotionEvent.ACTION_POINTER_DOWN | second, x, y - 10, x, y + 10);
        // d goes 90, 120, 150, 180, so the spans are 180, 240, 300 and 360 px; 360 / 180 gives the
        // expected scale of 2.
        for (int d = 90; d <= 180; d += 30) touch(collage, cell, MotionEvent.ACTION_MOVE, x, y - d, x, y + d);
        touch(collage, cell, MotionEvent.ACTION_POINTER_UP | second, x, y - 180, x, y + 180);
        touch(collage, cell, MotionEvent.ACTION_UP, x, y - 180);
        assertEquals(2f, cell.getScale(), 0.01f);
        RectF p = picture(cell);
        // After the zoom the picture still covers the whole cell on every side.
        assertTrue(p.left <= 0 && p.top <= 0 && p.right >= cell.getWidth() && p.bottom >= cell.getHeight());
    }

    @Test // the options of a selected cell
    public void optionsZoomFlipMirrorRotateAndRoundTheSelectedCell() throws Exception {
        CollageActivity collage = openCollage(3);
        ImageViewLayout cell = cells(collage).get(1);
        tap(collage, cell);
        layout(collage);
        RecyclerView options = collage.findViewById(R.id.edit_mode);
        click(options, 2); // zoom in
        // Time is moved on so the zoom's delayed work finishes before the scale is read.
        later(200);
        // One zoom-in step multiplies the scale by 1.15, and one zoom-out step brings it back to
        // 1.
        assertEquals(1.15f, cell.getScale(), 0.001f);
        click(options, 3); // zoom out
        later(200);
        assertEquals(1f, cell.getScale(), 0.001f);

        float[] m = new float[9];
        click(options, 4); // flip
        cell.getImageViewMatrix().getValues(m);
        // Flip makes only the y scale negative; mirror then makes the x scale negative as well.
        assertTrue(m[Matrix.MSCALE_Y] < 0 && m[Matrix.MSCALE_X] > 0);
        click(options, 5); // mirror
        cell.getImageViewMatrix().getValues(m);
        assertTrue(m[Matrix.MSCALE_Y] < 0 && m[Matrix.MSCALE_X] < 0);
        int width = cell.getmBitmap().getWidth(), height = cell.getmBitmap().getHeight();
        click(options, 6); // rotate
        assertEquals(height, cell.getmBitmap().getWidth());
        // Rotate turns the bitmap itself, so its width and height swap.
        assertEquals(width, cell.getmBitmap().getHeight());

        click(options, 7); // circle: the corners show through
        assertTrue(cell.getLayoutDraw() instanceof CircularDrawViewer);
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        // Under the circle, the corner pixel at (1, 1) is fully transparent, while the centre
        // still shows the photo's colour.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertColor(COLORS[1], drawn);
        click(options, 7); // and square again
        // A second tap on the same option removes the circle, and the redrawn corner is opaque
        // again.
        assertNull(cell.getLayoutDraw());
        cell.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(1, 1)));
    }

    @Test
    public void replaceTakesTheCellsPhotoFromThePicker() throws Exception {
        CollageActivity collage = openCollage(3);
        ImageViewLayout cell = cells(collage).get(1);
        tap(collage, cell);
        layout(collage);
        click((RecyclerView) collage.findViewById(R.id.edit_mode), 1); // replace
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Unlike the home screen's request, this request code is compared in full.
        assertEquals(2000, pick.requestCode);
        // Replacing asks for exactly one photo: the limit and the minimum are both 1.
        assertEquals(1, pick.intent.getIntExtra("limit", 0));
        assertEquals(1, pick.intent.getIntExtra("minimum", 0));
        String added = photo("Collage", "new.jpg", 160, 120, Color.YELLOW);
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, pickInAlbum(pick.intent, List.of(added)));
        // The new photo decodes in the background, so the test waits for the cell's uri to change.
        waitFor(() -> Uri.parse(added).equals(cell.getOriImageUri()));
        assertColor(Color.YELLOW, cell.getmBitmap());
        // The cells on either side keep their own photos.
        assertColor(COLORS[0], cells(collage).get(0).getmBitmap());
        assertColor(COLORS[2], cells(collage).get(2).getmBitmap());
    }

    @Test
    public void longPressAndDragSwapsTwoPhotos() throws Exception {
        CollageActivity collage = openCollage(3);
        ImageViewLayout from = cells(collage).get(0), to = cells(collage).get(2); // of different sizes: both decoded again
        touch(collage, from, MotionEvent.ACTION_DOWN, from.getWidth() / 2f, from.getHeight() / 2f);
        // A second without moving passes the long-press timeout. The 20 px move then starts the
        // drag, and the move and up over the other cell drop it there.
        later(1000);
        touch(collage, from, MotionEvent.ACTION_MOVE, from.getWidth() / 2f + 20, from.getHeight() / 2f);
        touch(collage, to, MotionEvent.ACTION_MOVE, to.getWidth() / 2f, to.getHeight() / 2f);
        touch(collage, to, MotionEvent.ACTION_UP, to.getWidth() / 2f, to.getHeight() / 2f);
        // The wait also needs a bitmap that is present and not recycled, because both cells decode
        // their photos again after the swap.
        waitFor(() -> Uri.parse(paths.get(0)).equals(to.getOriImageUri()) && to.getmBitmap() != null && !to.getmBitmap().isRecycled());
        assertEquals(Uri.parse(paths.get(2)), from.getOriImageUri());
        // Each cell now shows the other's photo: its uri and its colour.
        assertColor(COLORS[2], from.getmBitmap());
        assertColor(COLORS[0], to.getmBitmap());
    }

    @Test
    public void draggingALineResizesTheCellsBoundToIt() throws Exception {
        CollageActivity collage = openCollage(3); // a line at x 500 between cell 1 and cells 2, 3
        View view = collage.findViewById(R.id.collage_view);
        List<ImageViewLayout> cells = cells(collage);
        RectF left = rect(cells.get(0)), right = rect(cells.get(1));
        // The touch starts on the line at the first cell's right edge, a quarter of the way down.
        float x = left.right, y = view.getHeight() / 4f;
        touch(collage, view, MotionEvent.ACTION_DOWN, x, y);
        touch(collage, view, MotionEvent.ACTION_MOVE, x + 20, y);
        touch(collage, view, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(collage, view, MotionEvent.ACTION_UP, x + 40, y);
        assertEquals(left.width() + 40, rect(cells.get(0)).width(), 0.01f);
        assertEquals(right.width() - 40, rect(cells.get(1)).width(), 0.01f);
        assertEquals(right.width() - 40, rect(cells.get(2)).width(), 0.01f);
        assertEquals(x + 40, rect(cells.get(2)).left, 0.01f);
        layout(collage);
        // After layout the view's real width follows the new rectangle, within 1 px of rounding.
        assertEquals(Math.round(left.width() + 40), cells.get(0).getWidth(), 1);
    }

    @Test
    public void aRecreatedScreenKeepsItsPhotosAndTemplate() throws Exception {
        CollageActivity collage = openCollage(3);
        int chosen = LayoutPManager.getSingletManager(collage).getTemplateNo(3) + 2;
        click((RecyclerView) collage.findViewById(R.id.icon_list_view), chosen);
        shown(collage);
        // The screen is rebuilt as on rotation and then waited on until its cells show photos
        // again.
        CollageActivity again = shown(controller.recreate().get());
        // The manager from the old screen can be reused here, because getSingletManager hands back
        // one shared manager.
        assertEquals(LayoutPManager.getSingletManager(collage).getPuzzleRess().get(chosen).getName(), operation(again).getPuzzle().getName());
        assertPhotosInOrder(again);
    }
}
