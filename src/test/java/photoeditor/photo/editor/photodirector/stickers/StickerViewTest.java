/*
 * Checks a sticker view's touch handling and its export with real rendering under Robolectric's
 * native graphics mode. A sticker with a blue left half and a red right half is added over a green
 * child, then moved, zoomed, flipped, double-tapped and deleted by synthetic touch events. After
 * each step, pixels of the exported bitmap confirm where the sticker landed. All events share one
 * clock field, so their timestamps rise in order, and a proxy listener records which callbacks
 * fired.
 */
package photoeditor.photo.editor.photodirector.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private StickerView view;
    /**
     * Each event is stamped with this time, which then advances by 20 ms, so a drag spans 60 ms
     * from down to up and later gestures follow in time order.
     */
    private long time = 1000;

    private boolean touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        time += 20;
        return view.dispatchTouchEvent(event);
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // The midpoint move gives an intermediate position; when start and end are equal, the drag
        // is a tap with no movement.
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void tapCorner(Sticker sticker, int corner) {
        // Corners come as x, y pairs, so corner n sits at indices 2n and 2n+1. In this test,
        // corner 0 deletes, corner 1 flips and corner 3 (indices 6 and 7) zooms.
        float[] c = sticker.getMappedCorners();
        drag(c[2 * corner], c[2 * corner + 1], c[2 * corner], c[2 * corner + 1]);
    }

    private int pixel(int x, int y) {
        // Each call exports afresh, so every check sees the current state.
        return view.createBitmap().getPixel(x, y);
    }

    @Test
    public void stickerIsAddedMovedZoomedFlippedAndDeletedByTouchAndExported() {
        Context context = RuntimeEnvironment.getApplication();
        view = new StickerView(context);
        View photo = new View(context);
        photo.setBackgroundColor(Color.GREEN);
        view.addView(photo);
        List<String> calls = new ArrayList<>();
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));

        // 40x40 art, left half blue, right half red; added before the view has a size.
        Bitmap art = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(art).drawRect(20, 0, 40, 40, red);
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(context.getResources(), art));
        view.addSticker(sticker);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        // Placed centred at half the view (100..300); the export holds sticker and child, no icons.
        assertEquals(1, view.getStickerCount());
        assertEquals(Color.BLUE, pixel(150, 200));
        assertEquals(Color.RED, pixel(250, 200));
        assertEquals(Color.GREEN, pixel(50, 50));
        // (94, 94) lies just outside the sticker's top-left corner at (100, 100), where corner 0
        // is later tapped to delete, and it stays green.
        assertEquals(Color.GREEN, pixel(94, 94));

        drag(200, 200, 250, 230);           // now 150..350 x 130..330
        assertEquals(Color.RED, pixel(340, 320));
        assertEquals(Color.GREEN, pixel(140, 120));

        float[] c = sticker.getMappedCorners();
        // With corner 3 at the bottom-right (350, 330), its distance from the centre grows from
        // 100 to 125 times root 2. That ratio of 1.25 gives a sticker spanning 125..375 x
        // 105..355.
        drag(c[6], c[7], c[6] + 25, c[7] + 25);   // zoom icon: x1.25 about the centre (250, 230)
        // (370, 350) lies inside that enlarged area and within its red half.
        assertEquals(Color.RED, pixel(370, 350));
        assertTrue(calls.contains("onStickerDragFinished") && calls.contains("onStickerZoomFinished"));

        tapCorner(sticker, 1);                     // flip horizontally: left part turns red
        // (140, 230) lies in the left part of 125..375, red after the flip, and (360, 230) lies in
        // the right part, now blue.
        assertEquals(Color.RED, pixel(140, 230));
        assertEquals(Color.BLUE, pixel(360, 230));

        // On the shared clock, the first tap runs from down to up over 60 ms, and the second
        // starts 20 ms after the first ends.
        drag(250, 230, 250, 230);
        drag(250, 230, 250, 230);
        assertTrue(calls.contains("onStickerDoubleTapped"));

        tapCorner(sticker, 0);                     // delete
        assertEquals(0, view.getStickerCount());
        assertNull(view.getCurrentSticker());
        assertEquals(Color.GREEN, pixel(250, 230));
        assertTrue(calls.contains("onStickerDeleted"));
        // With no sticker left, a touch at the former centre is not consumed.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 250, 230));
    }
}
