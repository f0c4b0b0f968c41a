/*
 * Builds the outline Path of one collage cell from a closed ring of straight lines, taking each
 * corner where one line meets the next after the lines are scaled and shifted by the padding.
 * buildPath does this work. setPaddingLayout, scalingToX and scalingToY change its inputs and call
 * it again, while setLayoutRound, setLineList and setPaddingOrientation only store values that
 * take effect at the next buildPath. The finished Path is shared with the PathMaskDrawInfo drawer
 * and is relative to the top-left of locationRect, which holds the polygon's bounds in layout
 * coordinates; contains and getShowLocationRect read that same pair. Consecutive entries of the
 * line list, wrapping from last to first, are treated as adjacent edges.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.PathMaskDrawInfo;

public class LinePathImageViewLayout extends ImageViewLayout {

    /**
     * Cumulative scale factors applied to line endpoints and corners in buildPath; scalingToX and
     * scalingToY multiply into them, so two calls with 2 leave a factor of 4.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Distance each scaled line's midpoint is offset in buildPath; 0 skips the offset step.
     */
    private float padding = 0;
    /**
     * Bounds of the final polygon in layout coordinates, recomputed by buildPath; path coordinates
     * are measured from its left and top.
     */
    private RectF locationRect = new RectF();

    /**
     * 存储每行的数据
     */
    protected List<LayoutScaleLine> lineList;
    /**
     * 圆角的大小
     */
    private float layoutRound;
    /**
     * 緩存每行間距時的改行的方向
     */
    private Map<String, String> paddingOrientation;
    /**
     * Draws with this same Path object, which is why setPath hands it the replacement too.
     */
    private PathMaskDrawInfo executor;
    private Path path;
    /**
     * After buildPath, the padded corners in layout coordinates, corner i being where line i meets
     * line i+1.
     */
    private List<PointF> vertexPointList;//顶点队列
    /**
     * Three points per corner when rounding is on (curve start, the corner used as control point,
     * curve end), all in layout coordinates; empty when rounding is off.
     */
    private List<PointF> bezierPointList;
    /**
     * Corners of the unpadded lines, multiplied by the current scale factors.
     */
    private List<PointF> oriVertexPointList;
    /**
     * Given the new padding and asked to check their lines before each rebuild in
     * setPaddingLayout; may stay null.
     */
    private List<LineChangeHandler> handlers;

    public LinePathImageViewLayout(Context context) {
        this(context, null);
    }

    public LinePathImageViewLayout(Context context, AttributeSet attrs) {
        // The path is created before the drawer so both refer to the same object; the line list
        // stays empty until setLineList supplies lines.
        super(context, attrs);
        lineList = new ArrayList<>();
        path = new Path();
        executor = new PathMaskDrawInfo(this, path);
        setLayoutDraw(executor);
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        oriVertexPointList = new ArrayList<>();
    }

    @Override
    public void getShowLocationRect(RectF rect) {
        // Copies the values into the caller's rect, so the caller cannot change locationRect
        // through it.
        rect.set(locationRect);
    }

    @Override
    public boolean contains(float x, float y) {
        // Tests a layout-coordinate point against the polygon itself, not just its bounds: a cheap
        // bounds check first, then the point is moved into path coordinates and checked against a
        // Region built from the path, clipped to the path's own bounds.
        Region pathAreaRegion = new Region();
        if (path == null) {
            return false;
        }
        RectF bounds = new RectF();
        if (!locationRect.contains(x, y)) {
            return false;
        }
        // The path is relative to locationRect's top-left, so the point is shifted the same way;
        // with left 100, x 130 becomes 30.
        x -= locationRect.left;
        y -= locationRect.top;
        path.computeBounds(bounds, true);
        pathAreaRegion.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right,
                (int) bounds.bottom));
        // A Region holds whole pixels, so the point is truncated to int before the test.
        return pathAreaRegion.contains((int) x, (int) y);
    }

    @Override
    public void setPaddingLayout(float padding) {
        // Order matters: handlers receive the new padding, checkLine then runs on each, and only
        // after that is the path rebuilt from the updated lines and the view redrawn.
        this.padding = padding;
        if (handlers != null) {
            for (LineChangeHandler lineChangeHandler : handlers) {
                lineChangeHandler.setPadding(padding);
            }
        }
        changeLineData();
        buildPath();
        invalidate();
    }

    private void disableHardwareRendering(View view) {
        // Runs at the end of every buildPath, putting this view on a software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void scalingToXY(float x, float y) {
    }

    public void scalingToX(float x) {
        // Multiplies rather than replaces, so the factor compounds with earlier calls; the path is
        // rebuilt at once.
        this.scaleX *= x;
        buildPath();
        invalidate();
    }

    public void scalingToY(float y) {
        this.scaleY *= y;
        buildPath();
        invalidate();
    }

    @Override
    public float getPaddingLayout() {
        return padding;
    }

    public List<LayoutScaleLine> getLineList() {
        return lineList;
    }

    @Override
    public void changeLeftMobile(float number) {
    }

    @Override
    public void changeRightMobile(float number) {
    }

    @Override
    public void changeTopMobile(float number) {
    }

    @Override
    public void changeBottomMobile(float number) {
    }

    public void changeLineData() {
        // Asks every handler to check its line; does nothing while no handlers are set.
        if (handlers != null) {
            for (LineChangeHandler lineChangeHandler : handlers) {
                lineChangeHandler.checkLine();
            }
        }
    }

    /**
     * 获取两条直线之间的交点
     */
    private PointF findIntersection(LayoutScaleLine line1, LayoutScaleLine line2) {
        // Each line is read as A·x + B·y + C = 0 and the pair is solved by Cramer's rule with
        // determinant A1·B2 − A2·B1. Example: x = 10 is (1, 0, −10) and y = 20 is (0, 1, −20); the
        // determinant is 1, x = 0·(−20) − 1·(−10) = 10 and y = 0·(−10) − 1·(−20) = 20.
        float x = (line1.lineB * line2.lineC - line2.lineB * line1.lineC) / (line1.lineA * line2.lineB - line2.lineA
                * line1.lineB);
        float y = (line2.lineA * line1.lineC - line1.lineA * line2.lineC) / (line1.lineA * line2.lineB - line2.lineA
                * line1.lineB);
        return new PointF(x, y);
    }

    public void buildPath() {
        // Rebuilds every derived list and the path in three passes: corners of the raw lines, then
        // corners of scaled and padded copies of the lines, then the drawable outline relative to
        // the new bounds, straight or with rounded corners.
        vertexPointList.clear();
        bezierPointList.clear();
        oriVertexPointList.clear();
        path.reset();
        // Line i is intersected with the next line, the last wrapping back to the first, so n
        // lines give n corners.
        for (int i = 0; i < lineList.size(); i++) {
            LayoutScaleLine oriLine = lineList.get(i);
            LayoutScaleLine oriNextLine = null;
            if (i == lineList.size() - 1) {
                oriNextLine = lineList.get(0);
            } else {
                oriNextLine = lineList.get(i + 1);
            }
            PointF oriCrossoverPoint = findIntersection(oriLine, oriNextLine);
            // Each line records the corner it shares with its neighbour, as separate copies so a
            // later change to one point leaves the other alone.
            oriLine.putCrossoverPoint(new PointF(oriCrossoverPoint.x, oriCrossoverPoint.y));
            oriNextLine.putCrossoverPoint(new PointF(oriCrossoverPoint.x, oriCrossoverPoint.y));
            if (oriCrossoverPoint != null) {
                vertexPointList.add(oriCrossoverPoint);
                oriVertexPointList.add(new PointF(oriCrossoverPoint.x, oriCrossoverPoint.y));
            }
        }

        // Only these copies are scaled; the points stored on the lines keep the unscaled values.
        for (PointF pointF : oriVertexPointList) {
            pointF.x *= scaleX;
            pointF.y *= scaleY;
        }

        // Scaling and padding below are applied to clones rather than to the entries of lineList.
        List<LayoutScaleLine> cloneLineList = new ArrayList<>();
        try {
            for (LayoutScaleLine layoutScaleLine : lineList) {
                cloneLineList.add(layoutScaleLine.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        //一开更新线段数据,计算出每条线段
        for (int i = 0; i < cloneLineList.size(); i++) {
            LayoutScaleLine line = cloneLineList.get(i);
            // Each axis is scaled by its own factor.
            line.setPoints(line.getPointStart().x * scaleX, line.getPointStart().y * scaleY, line.getPointEnd().x *
                    scaleX, line.getPointEnd().y * scaleY);
            if (padding != 0) {
                /*获取起始点和另一个结束点的之间的中间位置*/
                PointF o = new PointF(line.getPointStart().x + (line.getPointEnd().x - line.getPointStart().x) / 2,
                        line.getPointStart()
                                .y + (line.getPointEnd().y - line.getPointStart().y) / 2);
                PointF startPointF = null;
                PointF endPointF = null;
                //获取线段每个点的之间的位置
                if (line.getPointStart().x == line.getPointEnd().x) {
                    // A vertical line is offset sideways and a horizontal one up and down, by
                    // padding each way from the midpoint; from (100,0) to (100,200) with padding 5
                    // gives start (95,100) and end (105,100).
                    startPointF = new PointF(o.x - padding, o.y);
                    endPointF = new PointF(o.x + padding, o.y);
                } else if (line.getPointStart().y == line.getPointEnd().y) {
                    startPointF = new PointF(o.x, o.y - padding);
                    endPointF = new PointF(o.x, o.y + padding);
                } else {
                    // Dividing by sin 90° leaves padding unchanged, so sx = |padding·sin(angle)|
                    // and sy = |padding·cos(angle)|; the sign of slope picks which diagonal the
                    // two offset points lie on.
                    double tempLine = padding / Math.sin(Math.toRadians(90));
                    double sx = Math.abs(tempLine * Math.sin(Math.toRadians(line.angle)));
                    double sy = Math.abs(tempLine * Math.sin(Math.toRadians(90 - line.angle)));
                    if (line.slope < 0) {
                        startPointF = new PointF(o.x - (float) sx, o.y - (float) sy);
                        endPointF = new PointF(o.x + (float) sx, o.y + (float) sy);
                    } else {
                        endPointF = new PointF(o.x - (float) sx, o.y + (float) sy);
                        startPointF = new PointF(o.x + (float) sx, o.y - (float) sy);

                    }
                }
                // The line's name selects the point handed to changeLine: top and left take the
                // start point, bottom and right the end point, and any other or missing entry
                // passes null. Without a map the clone keeps its scaled position.
                if (paddingOrientation != null) {
                    String dir = paddingOrientation.get(line.getName());
                    PointF changePoint = null;
                    if ("top".equals(dir)) {
                        changePoint = startPointF;
                    } else if ("bottom".equals(dir)) {
                        changePoint = endPointF;
                    } else if ("left".equals(dir)) {
                        changePoint = startPointF;
                    } else if ("right".equals(dir)) {
                        changePoint = endPointF;
                    }
                    line.changeLine(changePoint);
                }
            }

        }

        // The raw corners are dropped and replaced with corners of the padded lines, which set the
        // bounds and become the corners of the drawn outline.
        vertexPointList.clear();
        path.reset();
        boolean isStart = true;

        for (int i = 0; i < cloneLineList.size(); i++) {
            LayoutScaleLine oLine = cloneLineList.get(i);
            LayoutScaleLine oNextLine = null;
            if (i == cloneLineList.size() - 1) {
                oNextLine = cloneLineList.get(0);
            } else {
                oNextLine = cloneLineList.get(i + 1);
            }
            PointF crossoverPoint = findIntersection(oLine, oNextLine);

            if (crossoverPoint != null) {
                float tempX = crossoverPoint.x;
                float tempY = crossoverPoint.y;
                vertexPointList.add(crossoverPoint);
                if (isStart) {
                    path.moveTo(tempX, tempY);
                } else {
                    path.lineTo(tempX, tempY);
                }
                isStart = false;

            }
        }
        path.close();
        // Bounds are taken from the closed outline in layout coordinates; the path is then cleared
        // and redrawn relative to their left and top.
        locationRect.set(0, 0, 0, 0);
        path.computeBounds(locationRect, false);
        setLocationRect(locationRect);
        path.reset();
        int pathPx = 500;
        //带圆角的Path
        if (layoutRound != 0) {
            boolean isFirst = true;

            for (int i = 0; i < cloneLineList.size(); i++) {

                LayoutScaleLine line1 = cloneLineList.get(i);
                // For corner i, the previous corner ends the edge along line i and the next corner
                // ends the edge along line i+1; every point is shifted into path coordinates.
                PointF vertexPo = new PointF(vertexPointList.get(i).x - locationRect.left, vertexPointList.get(i).y - locationRect.top);
                PointF endPo;//圆角终点
                PointF nextVertexPo;//下一个顶点

                LayoutScaleLine line2 = null;
                if (i == cloneLineList.size() - 1) {
                    line2 = cloneLineList.get(0);
                    nextVertexPo = new PointF(vertexPointList.get(0).x - locationRect.left, vertexPointList.get
                            (0).y - locationRect.top);
                } else {
                    line2 = cloneLineList.get(i + 1);
                    nextVertexPo = new PointF(vertexPointList.get(i + 1).x - locationRect.left, vertexPointList.get
                            (i + 1).y - locationRect.top);
                }
                PointF startPo;//圆角起点
                PointF previousVertexPo;//上一个顶点
                if (i == 0) {
                    previousVertexPo = new PointF(vertexPointList.get(vertexPointList.size() - 1).x - locationRect.left,
                            vertexPointList.get(vertexPointList
                                    .size() - 1).y - locationRect.top);
                } else {
                    previousVertexPo = new PointF(vertexPointList.get(i - 1).x - locationRect.left, vertexPointList.get
                            (i - 1).y - locationRect.top);
                }
                startPo = new PointF(-1, -1);
                PointF vertexPointF = new PointF(vertexPointList.get(i).x - locationRect.left, vertexPointList.get
                        (i).y - locationRect.top);
                endPo = new PointF(-1, -1);
                // The radius is layoutRound times layout2screen(pathPx), capped at half the edge
                // to the previous corner so the curves of the two corners sharing that edge cannot
                // overlap; a radius of 30 on a 40-long edge becomes 20.
                float pRound = layoutRound * CollageUtilConfig.getSingleton().layout2screen(pathPx);
                //1,计算出增加的开始点,end 点

                double lenght = Math.sqrt((Math.pow(vertexPo.x - previousVertexPo.x, 2) + Math.pow(vertexPo.y -
                        previousVertexPo.y, 2)));
                if (lenght / 2 < pRound) {
                    pRound = (float) lenght / 2;
                }
                // On a vertical edge the curve start sits pRound above the corner, or below it
                // when that falls outside the edge's span; with corner y 100, previous y 200 and
                // pRound 10, 90 is outside 100..200, so 110 is used.
                if (line1.getPointStart().x == line1.getPointEnd().x) {
                    startPo.x = vertexPointF.x;
                    startPo.y = vertexPointF.y - pRound;
                    float minY = Math.min(vertexPo.y, previousVertexPo.y);
                    float maxY = Math.max(vertexPo.y, previousVertexPo.y);
                    if (minY > startPo.y || startPo.y >= maxY) {
                        startPo.y = vertexPointF.y + pRound;
                    }
                } else if (line1.getPointStart().y == line1.getPointEnd().y) {
                    startPo.y = vertexPointF.y;
                    startPo.x = vertexPointF.x - pRound;
                    float minX = Math.min(vertexPo.x, previousVertexPo.x);
                    float maxX = Math.max(vertexPo.x, previousVertexPo.x);
                    if (minX > startPo.x || startPo.x >= maxX) {
                        startPo.x = vertexPointF.x + pRound;
                    }
                } else {
                    // On a slanted edge the step splits into sx = pRound·cos(angle) and sy =
                    // pRound·sin(angle), the reverse of the padding offset; the first guess lies
                    // left of the corner, above or below it by the slope sign.
                    double tempLine = pRound / Math.sin(Math.toRadians(90));
                    double sx = Math.abs(tempLine * Math.sin(Math.toRadians(90 - line1.angle)));
                    double sy = Math.abs(tempLine * Math.sin(Math.toRadians(line1.angle)));
                    if (line1.slope < 0) {
                        startPo = new PointF(vertexPointF.x - (float) sx, vertexPointF.y + (float) sy);
                    } else {
                        startPo = new PointF(vertexPointF.x - (float) sx, vertexPointF.y - (float) sy);

                    }

                    //点不在边上时取另一侧
                    if (!lineContains(vertexPo, previousVertexPo, startPo)) {
                        if (line1.slope < 0) {
                            startPo = new PointF(vertexPointF.x + (float) sx, vertexPointF.y - (float) sy);
                        } else {
                            startPo = new PointF(vertexPointF.x + (float) sx, vertexPointF.y + (float) sy);

                        }
                    }
                }

                // The curve end is found the same way on line2, capped by half the edge to the
                // next corner; on slanted edges its first guess lies right of the corner instead.
                float pRound2 = layoutRound * CollageUtilConfig.getSingleton().layout2screen(pathPx);
                //1,计算出增加的开始点,end 点
                double lenght2 = Math.sqrt((Math.pow(vertexPo.x - nextVertexPo.x, 2) + Math.pow(vertexPo.y -
                        nextVertexPo.y, 2)));
                if (lenght2 / 2 < pRound2) {
                    pRound2 = (float) lenght2 / 2;
                }
                if (line2.getPointStart().x == line2.getPointEnd().x) {
                    endPo.x = vertexPointF.x;
                    endPo.y = vertexPointF.y - pRound2;
                    float minY = Math.min(vertexPo.y, nextVertexPo.y);
                    float maxY = Math.max(vertexPo.y, nextVertexPo.y);
                    if (minY > endPo.y || endPo.y >= maxY) {
                        endPo.y = vertexPointF.y + pRound2;
                    }
                } else if (line2.getPointStart().y == line2.getPointEnd().y) {
                    endPo.y = vertexPointF.y;
                    endPo.x = vertexPointF.x - pRound2;
                    float minX = Math.min(vertexPo.x, nextVertexPo.x);
                    float maxX = Math.max(vertexPo.x, nextVertexPo.x);
                    if (minX > endPo.x || endPo.x >= maxX) {
                        endPo.x = vertexPointF.x + pRound2;
                    }
                } else {
                    //有角度的情况
                    double tempLine = pRound2 / Math.sin(Math.toRadians(90));
                    double sx = Math.abs(tempLine * Math.sin(Math.toRadians(90 - line2.angle)));
                    double sy = Math.abs(tempLine * Math.sin(Math.toRadians(line2.angle)));
                    if (line2.slope < 0) {
                        endPo = new PointF(vertexPointF.x + (float) sx, vertexPointF.y - (float) sy);
                    } else {
                        endPo = new PointF(vertexPointF.x + (float) sx, vertexPointF.y + (float) sy);

                    }

                    //点不在边上时取另一侧
                    if (!lineContains(vertexPo, nextVertexPo, endPo)) {
                        if (line2.slope < 0) {
                            endPo = new PointF(vertexPointF.x - (float) sx, vertexPointF.y + (float) sy);
                        } else {
                            endPo = new PointF(vertexPointF.x - (float) sx, vertexPointF.y - (float) sy);

                        }
                    }
                }

                // Each corner adds a straight segment from the previous curve's end to this
                // curve's start, then a quadratic curve with the corner as control point; the
                // final close joins the last curve end to the first start.
                if (isFirst) {
                    path.moveTo(startPo.x, startPo.y);
                    isFirst = false;
                } else {
                    path.lineTo(startPo.x, startPo.y);
                }
                path.quadTo(vertexPointF.x, vertexPointF.y, endPo.x, endPo.y);
                // The three curve points are stored in layout coordinates by adding the bounds
                // offset back.
                bezierPointList.add(new PointF(startPo.x + locationRect.left, startPo.y + locationRect.top));
                bezierPointList.add(new PointF(vertexPointF.x + locationRect.left, vertexPointF.y + locationRect.top));
                bezierPointList.add(new PointF(endPo.x + locationRect.left, endPo.y + locationRect.top));
            }
        } else {
            // Without rounding the outline is the plain polygon of the corners in path
            // coordinates.
            isStart = true;
            for (int i = 0; i < vertexPointList.size(); i++) {
                PointF crossoverPoint = vertexPointList.get(i);
                if (isStart) {
                    path.moveTo(crossoverPoint.x - locationRect.left, crossoverPoint.y - locationRect.top);
                    isStart = false;
                } else {
                    path.lineTo(crossoverPoint.x - locationRect.left, crossoverPoint.y - locationRect.top);
                }

            }
        }

        path.close();
        disableHardwareRendering(this);

    }

    public List<LineChangeHandler> getHandlers() {
        return handlers;
    }

    public void setHandlers(List<LineChangeHandler> handlers) {
        this.handlers = handlers;
    }

    public void setLineList(List<LayoutScaleLine> lineList) {
        this.lineList = lineList;
    }

    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }

    private boolean lineContains(PointF pointF1, PointF pointF2, PointF containF) {
        // Inclusive bounding-box test: the point need only fall within the x and y ranges of the
        // two endpoints, not on the segment itself; for (0,0) and (10,10), (8,2) passes.
        float minX = Math.min(pointF1.x, pointF2.x);
        float maxX = Math.max(pointF1.x, pointF2.x);
        float minY = Math.min(pointF1.y, pointF2.y);
        float maxY = Math.max(pointF1.y, pointF2.y);
        if (minX > containF.x || containF.x > maxX) return false;
        if (minY > containF.y || containF.y > maxY) return false;
        return true;
    }

    private double pointToLineDistance(LayoutScaleLine line, PointF pointF) {
        // Perpendicular distance |A·x + B·y + C| / √(A² + B²); the point (3,4) lies 7 from x = 10,
        // given as (1, 0, −10).
        return Math.abs(line.lineA * pointF.x + line.lineB * pointF.y + line.lineC) / Math.sqrt(line.lineA *
                line.lineA + line.lineB * line.lineB);
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public void setLayoutRound(float layoutRound) {
        // Only stores the radius factor; 0 gives sharp corners, and the path changes at the next
        // buildPath.
        this.layoutRound = layoutRound;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
        executor.setPath(path);
    }

    public List<PointF> getVertexPointList() {
        // Returns the same list that buildPath clears and refills, so its contents change after
        // each rebuild; the two getters below behave the same way.
        return vertexPointList;
    }

    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }
}
