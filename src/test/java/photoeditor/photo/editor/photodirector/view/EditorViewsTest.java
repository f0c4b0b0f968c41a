/*
 * Lays each view out at a fixed square size, feeds it synthetic touch strokes through drag, then
 * takes a snapshot with BitmapUtils.get and checks single pixels for a colour or for transparency.
 * Native graphics mode makes Bitmap and Canvas calls produce real pixel values for these reads.
 * The tests cover BrushDrawingView painting, erasing, undo and redo, erasing over an image and an
 * overlay, the freehand cut through its confirm dialog, the peek-through blur, and
 * GraphImageView's zoom and offset.
 */
package photoeditor.photo.editor.photodirector.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import photoeditor.photo.editor.photodirector.libs.GraphImageView;
import photoeditor.photo.editor.photodirector.utils.BitmapUtils;

/**
 * The editor's drawing views, driven by touches as the Brush, Blur, Overlay and Freehand tools
 * drive them, and read back as those tools' Apply reads them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewsTest {

    /**
     * Measures with EXACTLY specs and places the view at (0,0)-(size,size), giving it the width
     * and height that the touch and pixel coordinates refer to.
     */
    private static void layout(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
    }

    /**
     * Takes flat x,y pairs and needs at least one pair: the first pair is sent as DOWN, each later
     * pair as MOVE, and the last pair again as UP. For example, drag(v, 10, 50, 90, 50) sends
     * DOWN(10,50), MOVE(90,50) and UP(90,50).
     */
    private static void drag(View view, float... xy) {
        int n = xy.length;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < n; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Calls removePointer(true) before each snapshot, then reads one pixel of the view's rendered
     * bitmap.
     */
    private static int pixel(BrushDrawingView view, int x, int y) {
        view.removePointer(true);
        return BitmapUtils.get(view).getPixel(x, y);
    }

    @Test
    public void brushPaintsErasesAndStepsBackAndForth() {
        BrushDrawingView view = new BrushDrawingView(RuntimeEnvironment.getApplication());
        layout(view, 100);
        assertNotNull(view.getDrawingCache());
        drag(view, 10, 50, 90, 50);
        // Before brush mode is switched on, a drag leaves the canvas transparent.
        assertEquals(0, Color.alpha(pixel(view, 50, 50)));

        view.setBrushDrawingMode(true);
        view.setBrushColor(Color.RED);
        view.setBrushSize(10);
        // A 10 px red stroke along y = 50 colours (50,50) but leaves (50,20), 30 px off the line,
        // clear.
        drag(view, 10, 50, 50, 50, 90, 50);
        assertEquals(Color.RED, pixel(view, 50, 50));
        assertEquals(0, Color.alpha(pixel(view, 50, 20)));

        view.brushEraser();
        view.setBrushEraserSize(20);
        // The vertical eraser stroke at x = 50 clears the point where it crosses the red line,
        // while (20,50) on the line stays red.
        drag(view, 50, 10, 50, 90);
        assertEquals(0, Color.alpha(pixel(view, 50, 50)));
        assertEquals(Color.RED, pixel(view, 20, 50));

        // undo returns true and restores the red at (50,50); the asserts then expect redo to
        // return false while the erase shows again in the snapshot.
        assertTrue(view.undo());
        assertEquals(Color.RED, pixel(view, 50, 50));
        assertFalse(view.redo());
        assertEquals(0, Color.alpha(pixel(view, 50, 50)));
    }

    @Test
    public void overAnImageTouchesEraseTheTopLayer() {
        BrushDrawingView view = new BrushDrawingView(RuntimeEnvironment.getApplication());
        layout(view, 100);
        view.setImage(solid(Color.BLUE));
        drag(view, 10, 50, 90, 50);
        // With an image set and no brush mode, a drag clears a line through the image: (50,50)
        // turns transparent while (50,10) keeps its blue.
        assertEquals(0, Color.alpha(pixel(view, 50, 50)));
        assertEquals(Color.BLUE, pixel(view, 50, 10));

        view.clearAll();
        view.setImage(solid(Color.BLUE));
        // A blue image lies under a red one set through removeAndSet at full overlay opacity. A 30
        // px stroke along y = 50 uncovers the blue at (50,50), and (50,10), 40 px off the line,
        // stays red.
        view.removeAndSet(solid(Color.RED));
        view.setOverlayOpacity(255);
        view.setBrushSize(30);
        drag(view, 10, 50, 90, 50);
        assertEquals(Color.BLUE, pixel(view, 50, 50));
        assertEquals(Color.RED, pixel(view, 50, 10));

        // After setBrushDrawingEMode(true), a drag from (50,5) to (50,20) leaves (50,10) red, so
        // in this mode the touch does not uncover the lower image.
        view.setBrushDrawingEMode(true);
        drag(view, 50, 5, 50, 20);
        assertEquals(Color.RED, pixel(view, 50, 10));
    }

    @Test
    public void freehandCutKeepsOnlyTheTracedRegion() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        boolean[] confirmed = {false};
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FreeHandCropView view = new FreeHandCropView(activity, photo, new FreeHandCropView.ImageCropListener() {
            @Override
            public void onClickDialogPositiveButton() {
                confirmed[0] = true;
            }

            @Override
            public void onClickDialogNegativeButton() {
            }
        });
        layout(view, 200);
        // Traces a triangle (40,40), (160,40), (40,160) in the 200 px view; the test expects a
        // confirm dialog after the finger lifts and clicks its positive button.
        drag(view, 40, 40, 160, 40, 40, 160);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(confirmed[0]);
        Bitmap cut = FreeHandCropView.getBitmapFromMemCache();
        // The trace's 120 px bounding box comes back as a 60x60 cut, half the view scale, matching
        // the 100 px photo in a 200 px view. In cut coordinates the triangle is (0,0), (60,0),
        // (0,60): (10,10) lies inside it (10+10 < 60) and (50,50) lies outside it (100 > 60).
        assertEquals(60, cut.getWidth());
        assertEquals(60, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(10, 10));
        assertEquals(0, Color.alpha(cut.getPixel(50, 50)));
    }

    @Test
    public void circularBlurKeepsTheCircleSharp() {
        // Alternating one-pixel columns, black at even x and white at odd x, so any blurring shows
        // up as grey.
        Bitmap stripes = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        PeekThroughImageView view = new PeekThroughImageView(RuntimeEnvironment.getApplication());
        layout(view, 100);
        view.setImageBitmap(stripes);
        // The circle gets the same stripes and blurRadius(10) blurs the rest. The test expects
        // sharp stripes at the centre, black at (50,50) and white at (51,50), and a grey red
        // channel strictly between 60 and 200 at (5,50) near the edge.
        view.setCircle(stripes);
        view.blurRadius(10);

        Bitmap shot = BitmapUtils.get(view);
        assertEquals(Color.BLACK, shot.getPixel(50, 50));
        assertEquals(Color.WHITE, shot.getPixel(51, 50));
        int outside = Color.red(shot.getPixel(5, 50));
        assertTrue(outside > 60 && outside < 200);
    }

    @Test
    public void graphImageViewReadsTheZoomAndShiftOfTheShownImage() {
        // A 50x25 picture fitted into 100x100: twice its size, 25 px down.
        GraphImageView view = new GraphImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888));
        layout(view, 100);
        // The zoom is the fit scale, 100 / 50 = 2, and getTransForm gives the picture's top-left
        // offset: 0 across and (100 - 25 * 2) / 2 = 25 down.
        assertEquals(2f, view.getCurrentZoom(), 0.01f);
        PointF shift = view.getTransForm();
        assertEquals(0f, shift.x, 0.01f);
        assertEquals(25f, shift.y, 0.01f);
    }
}
