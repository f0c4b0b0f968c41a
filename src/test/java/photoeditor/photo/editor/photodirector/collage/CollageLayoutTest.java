package photoeditor.photo.editor.photodirector.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CollageView;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.DefaultBuilderView;
import photoeditor.photo.editor.photodirector.collage.create.RoundRectDrawInfo;
import photoeditor.photo.editor.photodirector.collage.create.SampleViewBuilder;
import photoeditor.photo.editor.photodirector.collage.create.ViewFactory;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.res.PExtraRes;

/** Templates to cells, joined as CollageActivity and OperationCollageView join LayoutPManager, ViewFactory, DefaultBuilderView and CollageView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final LayoutPManager manager = LayoutPManager.getSingletManager(app);
    private CollageViewer viewer;

    private CollageViewer build(PExtraRes res) {
        CollageUtilConfig.InitMaxShowSize(1000, 1600); // a 1000 px square collage: 1 layout unit = 1 px
        DefaultBuilderView builder = new DefaultBuilderView(app);
        new ViewFactory().buildLayouts(res.getJsonObject(), builder);
        return builder.getResult();
    }

    private CollageView show(int templateNo) {
        viewer = build(manager.getPuzzleRess().get(templateNo));
        CollageView view = new CollageView(app, null);
        view.setCollageViewer(viewer);
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (ImageViewLayout cell : viewer.getImageViewLayouts()) cell.setImageBitmap(photo);
        relayout(view);
        return view;
    }

    private ImageViewLayout cell(int index) {
        return viewer.getImageViewLayouts().get(index);
    }

    private static void relayout(View view) {
        view.requestLayout(); // as OperationCollageView does after changing the cells
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    private static RectF rect(ImageViewLayout cell) {
        RectF r = new RectF();
        cell.getLocationRect(r);
        return r;
    }

    /** Where the 400 x 200 photo is drawn in its cell view. */
    private static RectF picture(ImageViewLayout cell) {
        RectF picture = new RectF(0, 0, 400, 200);
        cell.getImageViewMatrix().mapRect(picture);
        return picture;
    }

    private static boolean covers(ImageViewLayout cell) {
        RectF p = picture(cell);
        return p.left <= 0.5f && p.top <= 0.5f && p.right >= cell.getWidth() - 0.5f && p.bottom >= cell.getHeight() - 0.5f;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void templatesBuildOneCellPerPhotoAtItsPlace() {
        int readable = 0;
        for (PExtraRes res : manager.getPuzzleRess()) {
            new ViewFactory().buildLayouts(res.getJsonObject(), new SampleViewBuilder(app, 90)); // thumbnails, encoded ones too
            if (res.getJsonObject() == null) continue;
            readable++;
            CollageViewer built = build(res);
            List<ImageViewLayout> cells = built.getImageViewLayouts();
            assertEquals(res.getImageNumber(), cells.size());
            float area = 0;
            for (ImageViewLayout cell : cells) {
                RectF r = rect(cell);
                area += r.width() * r.height();
                assertTrue(r.left >= 0 && r.top >= 0 && r.right <= 1000 && r.bottom <= 1000);
                for (ImageViewLayout other : cells) assertFalse(cell != other && new RectF().setIntersect(r, rect(other)));
            }
            assertEquals(1000f * 1000f, area, 1f); // the cells tile the square
            assertEquals(cells.size() - 1, built.getHorControls().size() + built.getVerControls().size());
        }
        assertEquals(62, readable);
        assertEquals(10, manager.getTemplateNo(4));

        show(manager.getTemplateNo(3)); // big cell left, two stacked right
        assertEquals(new RectF(0, 0, 500, 1000), rect(cell(0)));
        assertEquals(new RectF(500, 500, 1000, 1000), rect(cell(2)));
        assertTrue(covers(cell(0)));
    }

    @Test
    public void draggingALineMovesTheBoundCellsAndStopsAtTheMinimumSize() {
        CollageView view = show(3); // line v1 at x 500 between l1 and l2/l3, line h1 at y 500 between l2 and l3
        touch(view, MotionEvent.ACTION_DOWN, 500, 250);
        touch(view, MotionEvent.ACTION_MOVE, 600, 250);
        relayout(view);
        assertEquals(600, rect(cell(0)).right, 0.01f);
        assertEquals(600, rect(cell(1)).left, 0.01f);
        assertEquals(600, rect(cell(2)).left, 0.01f);
        assertTrue(covers(cell(1)));
        for (int x = 610; x <= 1000; x += 10) touch(view, MotionEvent.ACTION_MOVE, x, 250);
        touch(view, MotionEvent.ACTION_UP, 1000, 250);
        float width = rect(cell(1)).width();
        float min = CollageUtilConfig.getSingleton().getLayoutMinSize();
        assertTrue(width > min && width <= min + 10);

        float x = rect(cell(1)).centerX(); // h1 moved along with v1
        drag(view, x, 500, x, 600);
        assertEquals(600, rect(cell(1)).bottom, 0.01f);
        assertEquals(600, rect(cell(2)).top, 0.01f);
        assertEquals(new RectF(0, 0, 1000 - width, 1000), rect(cell(0)));
    }

    @Test
    public void spacingAndCornerRadiusChangeTheCells() {
        CollageView view = show(10); // 2 x 2
        view.setAllpadding(10);
        relayout(view);
        RectF shown = new RectF();
        cell(0).getShowLocationRect(shown);
        assertEquals(new RectF(10, 10, 490, 490), shown);
        assertEquals(480, cell(0).getWidth());

        view.setLayoutRound(0.25f); // radius 0.25 x smallest side 500 = 125 px, 62.5 in the half-size export
        for (ImageViewLayout c : viewer.getImageViewLayouts()) assertTrue(c.getLayoutDraw() instanceof RoundRectDrawInfo);
        Bitmap out = export(view);
        assertEquals(0, Color.alpha(out.getPixel(2, 2))); // spacing
        assertEquals(0, Color.alpha(out.getPixel(8, 8))); // cut corner
        assertEquals(Color.RED, out.getPixel(125, 125));
        assertEquals(Color.RED, out.getPixel(375, 375));
        view.setLayoutRound(0);
        assertNull(cell(0).getLayoutDraw());
        assertEquals(Color.RED, export(view).getPixel(8, 8));
    }

    private static Bitmap export(CollageView view) {
        Bitmap out = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        view.getResultBitmap(new Canvas(out), 500, 500);
        return out;
    }

    @Test
    public void photoPansAndZoomsInsideItsCell() {
        CollageView view = show(3);
        ImageViewLayout left = cell(0); // 500 x 1000 cell: the photo is drawn 2000 x 1000, centred
        drag(view, 250, 500, 250, 500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.getSelectedLayout().getVisibility()); // a tap selects the cell
        assertEquals(-750, picture(left).left, 0.5f);
        drag(view, 250, 500, 350, 500);
        assertEquals(-650, picture(left).left, 0.5f);
        drag(view, 250, 500, 1250, 500);
        assertEquals(0, picture(left).left, 0.5f); // stops at the cell edge
        assertEquals(new RectF(0, 0, 500, 1000), rect(left));

        for (int i = 1; i <= 50; i++) { // 25 steps in, 25 out
            if (i <= 25) view.imageZoomIn(); else view.imageZoomOut();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(i <= 25 ? Math.min(4f, 1 + 0.15f * i) : Math.max(1f, 4 - 0.15f * (i - 25)), left.getScale(), 0.001f);
        }
        view.flipHorizontal();
        assertTrue(covers(left));
    }
}
