/*
 * Builds collages from JSON templates with ViewFactory into a DefaultBuilderView, hands the
 * resulting CollageViewer to a CollageView whose cells all show one 400 x 200 red bitmap, and lays
 * the view out at exactly 1000 x 1000, so that template units, cell rects and touch coordinates
 * share one pixel scale. Tests then drive the view with synthetic MotionEvents or its own methods
 * (spacing, corner radius, zoom, flip) and read back cell location rects, each cell's image
 * matrix, or pixels drawn by drawResultBitmap. The viewer field holds the last collage passed to
 * show, which is what cell(i) reads.
 */
package photoeditor.photo.editor.photodirector.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutHandler;
import photoeditor.photo.editor.photodirector.collage.core.LayoutScaleLine;
import photoeditor.photo.editor.photodirector.collage.core.LinePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.MaskShapeHolder;
import photoeditor.photo.editor.photodirector.collage.core.PESControlHorizontalLayout;
import photoeditor.photo.editor.photodirector.collage.core.ShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.VerticalControlView;
import photoeditor.photo.editor.photodirector.collage.create.CollageView;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.DefaultBuilderView;
import photoeditor.photo.editor.photodirector.collage.create.RoundRectDrawInfo;
import photoeditor.photo.editor.photodirector.collage.create.SampleViewBuilder;
import photoeditor.photo.editor.photodirector.collage.create.SelectedLayout;
import photoeditor.photo.editor.photodirector.collage.create.ViewFactory;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.res.PExtraRes;

/** Templates to cells, joined as CollageActivity and OperationCollageView join LayoutPManager, ViewFactory, DefaultBuilderView and CollageView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Indexes into its getPuzzleRess list are the template numbers passed to show.
     */
    private final LayoutPManager manager = LayoutPManager.getSingletManager(app);
    /**
     * Set by show and read by cell, by the loops over all cells and by setShowButton.
     */
    private CollageViewer viewer;

    /**
     * The size is configured before the builder is made so that the builder reads it; each call
     * builds a new collage from the template, nothing is reused.
     */
    private CollageViewer build(JSONObject template) {
        CollageUtilConfig.InitMaxShowSize(1000, 1600); // a 1000 px square collage: 1 layout unit = 1 px
        DefaultBuilderView builder = new DefaultBuilderView(app);
        new ViewFactory().buildLayouts(template, builder);
        return builder.getResult();
    }

    private CollageView show(int templateNo) {
        return show(manager.getPuzzleRess().get(templateNo).getJsonObject());
    }

    private CollageView show(JSONObject template) {
        viewer = build(template);
        CollageView view = new CollageView(app, null);
        view.setCollageViewer(viewer);
        // A 2:1 photo: in a 500 x 1000 cell it scales by 1000 / 200 = 5 to fill the height, giving
        // 2000 x 1000, centred at left (500 - 2000) / 2 = -750. Every cell shares this one bitmap.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (ImageViewLayout cell : viewer.getImageViewLayouts()) cell.setImageBitmap(photo);
        relayout(view);
        return view;
    }

    private ImageViewLayout cell(int index) {
        return viewer.getImageViewLayouts().get(index);
    }

    /**
     * requestLayout clears the cached measurement, so measure and layout run again even though the
     * size has not changed.
     */
    private static void relayout(View view) {
        view.requestLayout(); // as OperationCollageView does after changing the cells
        layout(view);
    }

    /**
     * Exact specs pin the view to the 1000 px collage set in build, so no scale sits between touch
     * coordinates and template units.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /**
     * The cell's place in collage coordinates, the rect that line drags change.
     */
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

    /**
     * Half a pixel of slack absorbs float rounding in the matrix; true when the mapped photo
     * reaches every edge of the cell.
     */
    private static boolean covers(ImageViewLayout cell) {
        RectF p = picture(cell);
        return p.left <= 0.5f && p.top <= 0.5f && p.right >= cell.getWidth() - 0.5f && p.bottom >= cell.getHeight() - 0.5f;
    }

    /**
     * A single-pointer event with equal down and event times, dispatched through the view so that
     * its own touch handling picks a line or a cell; recycled afterwards because obtain takes it
     * from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One move only, so the drag jumps straight to its target; tests that need a gradual path send
     * their own moves.
     */
    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Each template with a JSON object must give as many cells as its image count, all inside the
     * square and none overlapping, with areas summing to 1,000,000. setIntersect is true only when
     * the rects share positive area, so cells meeting at an edge pass. Thumbnails are built first
     * for every template, before the null check.
     */
    @Test
    public void templatesBuildOneCellPerPhotoAtItsPlace() {
        int readable = 0;
        for (PExtraRes res : manager.getPuzzleRess()) {
            new ViewFactory().buildLayouts(res.getJsonObject(), new SampleViewBuilder(app, 90)); // thumbnails, encoded ones too
            if (res.getJsonObject() == null) continue;
            readable++;
            CollageViewer built = build(res.getJsonObject());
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
            // n cells need n - 1 movable lines between them: template 3's three cells have v1 and
            // h1.
            assertEquals(cells.size() - 1, built.getHorControls().size() + built.getVerControls().size());
        }
        // The number of bundled templates that have a JSON object.
        assertEquals(62, readable);
        assertEquals(10, manager.getTemplateNo(4));

        show(manager.getTemplateNo(3)); // big cell left, two stacked right
        assertEquals(new RectF(0, 0, 500, 1000), rect(cell(0)));
        assertEquals(new RectF(500, 500, 1000, 1000), rect(cell(2)));
        assertTrue(covers(cell(0)));
    }

    /**
     * On template 3, moving v1 from x 500 to 600 widens cell 0 and narrows both right cells, which
     * stay covered by their photos. Pushing on towards 1000 is stopped by the layout minimum. h1
     * then lies in the narrowed right column, so it is grabbed at that column's centre and moved
     * from y 500 to 600.
     */
    @Test
    public void draggingALineMovesTheBoundCellsAndStopsAtTheMinimumSize() {
        CollageView view = show(3); // line v1 at x 500 between l1 and l2/l3, line h1 at y 500 between l2 and l3
        touch(view, MotionEvent.ACTION_DOWN, 500, 250);
        touch(view, MotionEvent.ACTION_MOVE, 600, 250);
        // Laid out again so the cells' rects reflect the move before they are read.
        relayout(view);
        assertEquals(600, rect(cell(0)).right, 0.01f);
        assertEquals(600, rect(cell(1)).left, 0.01f);
        assertEquals(600, rect(cell(2)).left, 0.01f);
        assertTrue(covers(cell(1)));
        // Moves of 10 px rather than one jump, so the last one accepted leaves the width within 10
        // px above the minimum.
        for (int x = 610; x <= 1000; x += 10) touch(view, MotionEvent.ACTION_MOVE, x, 250);
        touch(view, MotionEvent.ACTION_UP, 1000, 250);
        float width = rect(cell(1)).width();
        float min = CollageUtilConfig.getSingleton().getLayoutMinSize();
        assertTrue(width > min && width <= min + 10);

        float x = rect(cell(1)).centerX(); // h1 moved along with v1
        drag(view, x, 500, x, 600);
        assertEquals(600, rect(cell(1)).bottom, 0.01f);
        assertEquals(600, rect(cell(2)).top, 0.01f);
        // Cell 0 keeps all the width the right column gave up, and the h1 drag leaves it alone.
        assertEquals(new RectF(0, 0, 1000 - width, 1000), rect(cell(0)));
    }

    /**
     * On template 10's 2 x 2 grid, spacing 10 insets each 500 px cell by 10 on every side: shown
     * rect 10 to 490, width 480.
     */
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
        // The half-size export halves the 10 px spacing to 5: (2, 2) falls in the gap, (8, 8) is 3
        // px inside the corner of cell 0 and outside its 62.5 px arc, and (125, 125) and (375,
        // 375) lie inside cells 0 and 3.
        Bitmap out = export(view);
        assertEquals(0, Color.alpha(out.getPixel(2, 2))); // spacing
        assertEquals(0, Color.alpha(out.getPixel(8, 8))); // cut corner
        assertEquals(Color.RED, out.getPixel(125, 125));
        assertEquals(Color.RED, out.getPixel(375, 375));
        // Radius 0 drops the round-rect draw info, so the same corner pixel is painted red again.
        view.setLayoutRound(0);
        assertNull(cell(0).getLayoutDraw());
        assertEquals(Color.RED, export(view).getPixel(8, 8));
    }

    private static Bitmap export(CollageView view) {
        Bitmap out = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        view.drawResultBitmap(new Canvas(out), 500, 500);
        return out;
    }

    /**
     * A tap without movement selects the left cell, which starts at left -750. Dragging pans the
     * photo by the finger's delta (100 px takes it to -650), and a 1000 px drag is held at left 0
     * without moving the cell. Each zoom step changes the scale by 0.15 within 1 to 4: step 20
     * reaches 1 + 0.15 x 20 = 4 and steps 21 to 25 stay there, then 20 steps out bring it back to
     * 1.
     */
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
            // Lets any work posted by the zoom finish before the scale is read.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(i <= 25 ? Math.min(4f, 1 + 0.15f * i) : Math.max(1f, 4 - 0.15f * (i - 25)), left.getScale(), 0.001f);
        }
        // Flipping must leave the photo still covering the cell.
        view.flipHorizontal();
        assertTrue(covers(left));
    }

    /** Cells either side of the tilted line d, (0, 450) to (1000, 550), free between y 200 and 800 at x 0; c2 also names m, a line the collage lacks. */
    private static final String TILTED = """
            {"root":{"object":{
              "divider_lines":[
                {"id":"t","points":[0,0,1000,0]},{"id":"b","points":[0,1000,1000,1000]},
                {"id":"l","points":[0,0,0,1000]},{"id":"r","points":[1000,0,1000,1000]},
                {"id":"d","points":[0,450,1000,550],"b_from_y":true,"b_min":200,"b_max":800}],
              "r_shape":[
                {"id":"c1","points":[0,0,1000,550],"MaskFlag":true,"MaskType":"line","order_line":"t,r,d,l"},
                {"id":"c2","points":[0,450,1000,1000],"MaskFlag":true,"MaskType":"line","order_line":"d,r,b,l,m"}],
              "tilt_control":[{"id":"tc","points":[0,450,1000,550],"line_id":"d"}]}}}
            """;

    /**
     * A 100 px drag down moves d to (0, 550) to (1000, 650), so cell 0's lowest edge is 650 and
     * cell 1's highest is 550. The second drag, 300 px more, would cross b_max 800 at x 0, so it
     * is refused and the edges stay.
     */
    @Test
    public void draggingATiltedLineMovesBothCellsWithinItsBorders() throws Exception {
        CollageView view = show(new JSONObject(TILTED));
        drag(view, 50, 440, 50, 540); // 15 px above the line, outside its end points' box
        assertEquals(650, rect(cell(0)).bottom, 0.5f);
        assertEquals(550, rect(cell(1)).top, 0.5f);
        drag(view, 500, 600, 500, 900); // would put the line at y 850 at x 0, past its border
        assertEquals(650, rect(cell(0)).bottom, 0.5f);
    }

    /**
     * After the viewer is cleared the view keeps no children, and neither the drag nor the line
     * rebuild it schedules adds any; the idle runs whatever was posted before the count is read.
     */
    @Test
    public void aClearedViewIgnoresTouchesAndItsPendingLineRebuild() {
        CollageView view = show(3);
        view.setCollageViewer(null);
        drag(view, 500, 250, 600, 250);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, view.getChildCount());
    }

    /**
     * The outline is its rect minus the spacing on each side: 500 - 2 x 10 = 480. Its four pull
     * buttons are father's children, indexed top, bottom, left, right; the 50 px top button
     * centred at x 750 starts at 725. setShowButton shows only the buttons on edges that meet a
     * movable line, here cell 1's left and bottom.
     */
    @Test
    public void selectionOutlineSitsInsideThePaddingAndItsPullButtonsFollow() {
        show(3);
        SelectedLayout outline = new SelectedLayout(app);
        RelativeLayout father = new RelativeLayout(app);
        outline.setBtnFather(father);
        outline.setLocationRect(new RectF(0, 0, 500, 1000));
        layout(father);
        outline.setPaddingLayout(10);
        outline.setLocationRect(new RectF(500, 0, 1000, 500)); // as the selected cell reports a move
        assertEquals(480, outline.getLayoutParams().width);
        layout(father);
        assertEquals(725, father.getChildAt(0).getLeft()); // the top button, 50 px, centred on the top edge
        outline.setSelectedImageLayout(cell(1)); // lines on its left and bottom edges only
        outline.setShowButton(viewer);
        int[] shown = {View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE}; // top, bottom, left, right
        for (int i = 0; i < 4; i++) assertEquals(shown[i], father.getChildAt(i).getVisibility());
    }

    /**
     * Three masked cell types made with the two-argument constructor, each given a 100 x 100 place
     * and a red photo: the line cell keeps the triangle (0, 0), (100, 0), (0, 100), and both shape
     * cells a circle of radius 50 centred in the cell. (20, 20) lies inside both shapes (20 + 20 <
     * 100, about 42 from the centre) and (95, 95) outside both, so drawing and contains must agree
     * on each.
     */
    @Test
    public void maskedCellsMadeAsFromXmlDrawOnlyInsideTheirShape() {
        LinePathImageViewLayout lines = new LinePathImageViewLayout(app, null); // the constructor inflation calls
        lines.setLineList(new ArrayList<>(List.of(new LayoutScaleLine("t", 0, 0, 100, 0),
                new LayoutScaleLine("d", 100, 0, 0, 100), new LayoutScaleLine("l", 0, 0, 0, 100))));
        lines.buildPath(); // the triangle above the diagonal
        MaskShapeHolder circle = new MaskShapeHolder();
        Path path = new Path();
        path.addCircle(50, 50, 50, Path.Direction.CW);
        circle.iniPathRecord(path, 1);
        circle.setShapeGravity(Gravity.CENTER);
        ShapePathImageViewLayout shape = new ShapePathImageViewLayout(app, null);
        shape.addMaskHolder(circle);
        SpecialShapePathImageViewLayout special = new SpecialShapePathImageViewLayout(app, null);
        special.addMaskHolder(circle);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (ImageViewLayout cell : List.of(lines, shape, special)) {
            cell.setLocationRect(new RectF(0, 0, 100, 100));
            cell.setImageBitmap(photo);
            cell.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            cell.layout(0, 0, 100, 100);
            Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(drawn));
            assertEquals(Color.RED, drawn.getPixel(20, 20));
            assertEquals(0, Color.alpha(drawn.getPixel(95, 95)));
            assertTrue(cell.contains(20, 20));
            assertFalse(cell.contains(95, 95));
        }
    }

    /**
     * Handlers compare by name value, not identity: indexOf finds each handler at the position of
     * the other one of its type with an equal name, while two unnamed cells are not equal.
     */
    @Test
    public void handlersWithEqualNamesAreEqual() {
        ImageViewLayout cell = new ImageViewLayout(app);
        cell.setName(new String("l1")); // names read from a template are separate strings
        ImageViewLayout same = new ImageViewLayout(app);
        same.setName("l1");
        VerticalControlView line = new VerticalControlView();
        line.setName(new String("v1"));
        VerticalControlView sameLine = new VerticalControlView();
        sameLine.setName("v1");
        PESControlHorizontalLayout row = new PESControlHorizontalLayout();
        row.setName(new String("h1"));
        PESControlHorizontalLayout sameRow = new PESControlHorizontalLayout();
        sameRow.setName("h1");
        List<LayoutHandler> handlers = List.of(same, sameLine, sameRow);
        assertEquals(0, handlers.indexOf(cell));
        assertEquals(1, handlers.indexOf(line));
        assertEquals(2, handlers.indexOf(row));
        assertFalse(new ImageViewLayout(app).equals(new ImageViewLayout(app))); // unnamed cells
    }
}
