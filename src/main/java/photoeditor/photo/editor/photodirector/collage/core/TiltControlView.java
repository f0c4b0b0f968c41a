/*
 * Keeps a slanted divider's centre point and its LayoutScaleLine in step. setLocationRect must run
 * before any edge move because it creates centPoint, and setLine must run before moves or contains
 * because both read line. Each move nudges centPoint by the absolute offset in the method's own
 * direction and asks line.changeLine to accept it. A refused nudge is undone, and path is
 * refreshed either way. The line is held in padded coordinates: contains adds padding to touches
 * and updatePath subtracts it for drawing.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

/**
 * Handle for a slanted dividing line. Dragging moves the line's centre point, and touches within
 * touchRange of the line count as hits.
 */
public class TiltControlView implements LayoutHandler {

    private PointF centPoint;
    private LayoutScaleLine line;
    private RectF locationRect = new RectF();
    private Path path = new Path();
    private float angle;
    private float padding;
    private List<LinePathImageViewLayout> lineLayout = new ArrayList<LinePathImageViewLayout>();

    private int touchRange = 60;


    public TiltControlView(Context mContext){
        // The only constructor replaces the default of 60 with 20 dp converted to pixels.
        this.touchRange = MobResolutionInfoUtil.dp2px(mContext, 20.0F);
    }

    @Override
    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
        float x1 = locationRect.left, y1 = locationRect.top;
        float x2 = locationRect.right, y2 = locationRect.bottom;
        float widthtemp = Math.abs(x1 - x2);
        float heighttemp = Math.abs(y1 - y2);
        // Example: a 300 by 400 rectangle has a 500 diagonal, and asin(400 / 500) is about 53.13
        // degrees, stored as 53.
        angle = Math.round((float) (Math.asin(heighttemp / Math.sqrt(widthtemp * widthtemp + heighttemp * heighttemp)) / Math.PI * 180));
        centPoint = new PointF(x1 + rectF.width() / 2, y1 + rectF.height() / 2);
    }

    public void setPadding(float paddingLayout){
        this.padding = paddingLayout;
    }

    public float getPadding(){
        return  padding;
    }

    @Override
    public void getLocationRect(RectF outRectF) {
        outRectF.set(locationRect);
    }

    @Override
    public void changeTopMobile(float offsetY) {
        // The sign of offsetY is ignored and the direction comes from the method, so this always
        // decreases y; the undo keeps centPoint matching the accepted line.
        centPoint.y -= Math.abs(offsetY);
        if (!line.changeLine(centPoint))
            centPoint.y += Math.abs(offsetY);

        updatePath();
    }

    @Override
    public void changeLeftMobile(float offsetX) {
        centPoint.x -= Math.abs(offsetX);
        if (!line.changeLine(centPoint))
            centPoint.x += Math.abs(offsetX);
        updatePath();
    }

    @Override
    public void changeRightMobile(float offsetX) {
        centPoint.x += Math.abs(offsetX);
        if (!line.changeLine(centPoint))
            centPoint.x -= Math.abs(offsetX);
        updatePath();
    }

    @Override
    public void changeBottomMobile(float offsetY) {
        centPoint.y += Math.abs(offsetY);
        if (!line.changeLine(centPoint))
            centPoint.y -= Math.abs(offsetY);
        updatePath();
    }


    @Override
    public void addLeftLayout(LayoutHandler lineHolder) {
        // Only LinePathImageViewLayout neighbours are kept; other types are dropped here, and the
        // right, top and bottom adders keep nothing.
        if(lineHolder instanceof LinePathImageViewLayout){
            lineLayout.add((LinePathImageViewLayout) lineHolder);
        }
    }

    @Override
    public void addRightLayout(LayoutHandler lineHolder) {

    }

    @Override
    public void addTopLayout(LayoutHandler lineHolder) {

    }

    @Override
    public void addBottomLayout(LayoutHandler lineHolder) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return null;
    }


    @Override
    public boolean contains(float x, float y) {
        x = x + padding;
        y = y + padding;
        float left = 0;
        float top = 0;
        // The search box defaults to the whole layout square and is narrowed on an axis only where
        // the endpoints differ after rounding. A vertical line at x 150 from y 0 to 400 keeps x
        // from 0 to the layout size and y from 0 to 400.
        float right = CollageUtilConfig.getSingleton().layout2screen(CollageUtilConfig.LayoutSize);
        float bottom = CollageUtilConfig.getSingleton().layout2screen(CollageUtilConfig.LayoutSize);
        // 线段不是竖直/水平时，用端点限定范围
        if (Math.round(line.getsExtremePoint().x) != Math.round(line.geteExtremePoint().x)) {
            left = Math.min(line.getsExtremePoint().x, line.geteExtremePoint().x);
            right = Math.max(line.getsExtremePoint().x, line.geteExtremePoint().x);
        }
        if (Math.round(line.getsExtremePoint().y) != Math.round(line.geteExtremePoint().y)) {
            top = Math.min(line.getsExtremePoint().y, line.geteExtremePoint().y);
            bottom = Math.max(line.getsExtremePoint().y, line.geteExtremePoint().y);
        }
        // Points beyond the box, grown by touchRange on every side, miss before the distance test.
        if (left - touchRange > x || x > right + touchRange || top - touchRange > y || y > bottom + touchRange)
            return  false;
        // 点到直线 Ax + By + C = 0 的距离
        double dis = Math.abs(line.lineA * x + line.lineB * y + line.lineC);
        double div = Math.sqrt(line.lineA * line.lineA + line.lineB * line.lineB);
        // Example: the line y = 100 (A 0, B 1, C -100) and a touch at y 110 give a distance of 10,
        // which is a hit when touchRange is above 10.
        return dis / div < touchRange;
    }

    @Override
    public float centreDistance(LayoutHandler compareLayout) {
        // Always 0 for this handler.
        return 0;
    }

    private void updatePath(){
        path.reset();
        // With no line the path is only reset and closed, so nothing is drawn.
        if(line != null){
            path.moveTo(line.getsExtremePoint().x - padding,line.getsExtremePoint().y  - padding);
            path.lineTo(line.geteExtremePoint().x - padding,line.geteExtremePoint().y - padding);
        }
        // Closing a two-point path adds the segment back to the start point.
        path.close();
    }

    public Path getPath(){
        return path;
    }

    public LayoutScaleLine getLine(){
        return  line;
    }

    public void setLine(LayoutScaleLine line){
        this.line = line;
        // The path is refreshed at once, so the new line is drawn without waiting for a move.
        updatePath();
    }
}
