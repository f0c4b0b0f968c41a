/*
 * Clips a collage cell's image to a mask path assembled from the attached MaskShapeHolder shapes.
 * The location-rectangle, edge and padding overrides call buildPath after the superclass call, and
 * setLayoutRound calls it directly. buildPath resets drawPath and refills it in coordinates
 * relative to the top-left of showRect. The same drawPath object is handed to the PathMaskDrawInfo
 * drawer in the constructor and is only reset, never replaced. Holders added with addMaskHolder
 * take effect only at the next rebuild, and contains tests touches against that same path.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.PathMaskDrawInfo;

public class ShapePathImageViewLayout extends ImageViewLayout {

    //蒙版集合
    protected List<MaskShapeHolder> maskHolders;
    /**
     * 组合后的蒙版路径
     */
    protected Path drawPath = new Path();
    /**
     * 圆角的比率
     */
    protected float layoutRound;
    /**
     * 蒙版绘制器
     */
    private PathMaskDrawInfo executor;

    public ShapePathImageViewLayout(Context context) {
        this(context, null);
    }

    public ShapePathImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskHolders = new ArrayList<MaskShapeHolder>();
        // drawPath is created at its declaration, so it is non-null here; buildPath must keep
        // refilling this same object.
        executor = new PathMaskDrawInfo(this, drawPath);
        // 实例化一个蒙版绘制器
        setLayoutDraw(executor);
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        super.setLocationRect(locationRect);
        // buildPath runs after the superclass call, so it reads showRect as that call leaves it.
        buildPath();
    }

    // 移动上边界
    @Override
    public void changeTopMobile(float offsetY) {
        super.changeTopMobile(offsetY);
        buildPath();
    }

    // 移动左边界
    @Override
    public void changeLeftMobile(float offsetX) {
        super.changeLeftMobile(offsetX);
        buildPath();
    }

    // 移动右边界
    @Override
    public void changeRightMobile(float offsetX) {
        super.changeRightMobile(offsetX);
        buildPath();
    }

    // 移动下边界
    @Override
    public void changeBottomMobile(float offsetY) {
        super.changeBottomMobile(offsetY);
        buildPath();
    }

    /**
     * 边框发生改变时重建蒙版
     */
    @Override
    public void setPaddingLayout(float padding) {
        super.setPaddingLayout(padding);
        buildPath();
        requestLayout();
    }


    //构建蒙版
    public void buildPath() {
        // Example: showRect (50, 80, 250, 380) gives offsets 50 and 80 and a local rectF of (0, 0,
        // 200, 300); edge shapes are placed in these local coordinates.
        RectF rectF = new RectF();
        rectF.set(showRect);
        float offsetX = rectF.left;
        float offsetY = rectF.top;
        rectF.top -= offsetY;
        rectF.bottom -= offsetY;
        rectF.left -= offsetX;
        rectF.right -= offsetX;
        // 设定填充矩阵
        RectF fillRectF = new RectF(rectF);
        drawPath.reset();
        //利用蒙版提供者的接口得到蒙版，利用build得到组合蒙版
        for (MaskShapeHolder mobileMask : maskHolders) {
            // 蒙版的路径
            final Path shapePath = mobileMask.getShapePath();
            final int gravity = mobileMask.getShapeGravity();

            // Transforms run on a copy, so the holder's own path stays unchanged for later
            // rebuilds.
            final Path otherShapePath = new Path(shapePath);
            RectF otherRetF = new RectF();
            otherShapePath.computeBounds(otherRetF, false);
            // Example: a shape 100 wide and 20 tall in a 200 by 300 cell scales by 2 to 200 by 40.
            // It moves down by 300 - 40 = 260 to sit on the bottom edge, and fillRectF.bottom
            // drops from 300 to 260.
            if (gravity == Gravity.BOTTOM) {
                float scale = rectF.width() / otherRetF.width();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                otherShapePath.transform(matrix);
                otherShapePath.computeBounds(otherRetF, false);
                float moveY = rectF.height() - otherRetF.height();
                fillRectF.bottom -= otherRetF.height();
                matrix = new Matrix();
                matrix.setTranslate(0, moveY);
                otherShapePath.transform(matrix);
                drawPath.addPath(otherShapePath);
            } else if (gravity == Gravity.TOP) {
                // Scaled to the cell width like BOTTOM but left at the top, so fillRectF.top moves
                // down by the scaled height; the zero translation leaves the path where it is.
                float scale = rectF.width() / otherRetF.width();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                otherShapePath.transform(matrix);
                otherShapePath.computeBounds(otherRetF, false);
                fillRectF.top += otherRetF.height();
                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                otherShapePath.transform(matrix);
                drawPath.addPath(otherShapePath);
            } else if (gravity == Gravity.RIGHT) {
                // Mirrors BOTTOM on the horizontal axis: the shape's height is matched to the
                // cell's, it is pushed right by the leftover width, and fillRectF.right shrinks by
                // the scaled width.
                float scale = rectF.height() / otherRetF.height();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                otherShapePath.transform(matrix);
                otherShapePath.computeBounds(otherRetF, false);
                float moveX = rectF.width() - otherRetF.width();
                fillRectF.right -= otherRetF.width();
                matrix = new Matrix();
                matrix.setTranslate(moveX, 0);
                otherShapePath.transform(matrix);
                drawPath.addPath(otherShapePath);
            } else if (gravity == Gravity.LEFT) {
                // Scaled by height like RIGHT but kept at the left edge, so fillRectF.left moves
                // right by the scaled width.
                float scale = rectF.height() / otherRetF.height();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                otherShapePath.transform(matrix);
                otherShapePath.computeBounds(otherRetF, false);
                fillRectF.left += otherRetF.width();
                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                otherShapePath.transform(matrix);
                drawPath.addPath(otherShapePath);
            } else if (gravity == Gravity.NO_GRAVITY) {
                // NO_GRAVITY shapes are not scaled, only shifted up and left by the layout
                // padding, then intersected with showRect, which is rounded when layoutRound is
                // non-zero; fillRectF is left untouched. The clip square's side comes from
                // layout2screen, and any part outside 0..size on either axis is dropped.
                float paddingSize = CollageUtilConfig.getSingleton().layout2screen(CollageUtilConfig.LayoutSize);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());

                otherShapePath.transform((matrix));
                otherShapePath.computeBounds(otherRetF, false);

                Path mRoundRectPath = new Path();
                if (layoutRound != 0) {
                    // Example: layoutRound 0.1 on a 200-wide showRect gives a corner radius of 20.
                    float radii = layoutRound * showRect.width();
                    // showRect is used here in its own coordinates, not the local ones, so the
                    // result is shifted by the offsets further down.
                    mRoundRectPath.addRoundRect(showRect, radii, radii, Path.Direction.CCW);
                } else {
                    mRoundRectPath.addRect(showRect, Path.Direction.CCW);
                }

                int size = (int) paddingSize;
                Region clip = new Region(new Rect(0, 0, size, size));
                Region bRgn = new Region(clip);
                // 第二次设置路径时以形状区域作为裁剪，得到两者的交集
                bRgn.setPath(otherShapePath, new Region(bRgn));
                // Clipped by the shape region, so bRgn becomes the shape intersected with the cell
                // rectangle.
                bRgn.setPath(mRoundRectPath, new Region(bRgn));
                bRgn.op(bRgn, Region.Op.INTERSECT);

                // The region is turned back into a path as a union of integer rectangles, so the
                // mask edge is pixel-stepped.
                RegionIterator iter = new RegionIterator(bRgn);
                Rect rect = new Rect();
                Path path = new Path();
                while (iter.next(rect)) {
                    path.addRect(new RectF(rect), Path.Direction.CCW);
                }
                matrix = new Matrix();
                // Moves the intersection from showRect's coordinates into the local ones used by
                // the rest of drawPath.
                matrix.setTranslate(-offsetX, -offsetY);
                path.transform(matrix);
                drawPath.addPath(path);
            } else if (gravity == Gravity.CENTER) {
                // Fits the shape inside the cell keeping its aspect ratio. Example: a 100 by 100
                // shape in a 200 by 300 cell scales by 2 to 200 by 200 and moves down (300 - 200)
                // / 2 = 50 to centre it vertically.
                Matrix matrix = new Matrix();
                if (showRect.width() < showRect.height()) {
                    float scale = showRect.width() / otherRetF.width();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(0, (showRect.height() - otherRetF.height() * scale) / 2);
                } else {
                    float scale = showRect.height() / otherRetF.height();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate((showRect.width() - otherRetF.width() * scale) / 2, 0);
                }
                otherShapePath.transform(matrix);
                otherShapePath.computeBounds(otherRetF, false);
                Path mRoundRectPath = new Path();
                // With rounding, the fitted shape is cut to the local rounded cell through the
                // same region steps as NO_GRAVITY.
                if (layoutRound != 0) {
                    float radii = layoutRound * showRect.width();
                    RectF roundRect = new RectF(showRect);
                    roundRect.left -= offsetX;
                    roundRect.top -= offsetY;
                    roundRect.right -= offsetX;
                    roundRect.bottom -= offsetY;
                    mRoundRectPath.addRoundRect(roundRect, radii, radii, Path.Direction.CCW);

                    // The clip square uses the larger cell side, so the whole local cell fits
                    // inside it.
                    float paddingSize = Math.max(showRect.width(), showRect.height());

                    int size = (int) paddingSize;
                    Region clip = new Region(new Rect(0, 0, size, size));
                    Region bRgn = new Region(clip);
                    bRgn.setPath(otherShapePath, new Region(bRgn));
                    bRgn.setPath(mRoundRectPath, new Region(bRgn));
                    bRgn.op(bRgn, Region.Op.INTERSECT);

                    RegionIterator iter = new RegionIterator(bRgn);
                    Rect rect = new Rect();
                    Path path = new Path();
                    while (iter.next(rect)) {
                        path.addRect(new RectF(rect), Path.Direction.CCW);
                    }
                    drawPath.addPath(path);

                } else {
                    drawPath.addPath(otherShapePath);
                }
            }
        }

        // 单个边缘蒙版时，剩余的填充区域加上圆角
        if (layoutRound != 0 && maskHolders.size() == 1) {
            // Only a single edge-anchored shape gets a rounded fill, with a radius taken from the
            // fill's own width. The radii pairs run top-left, top-right, bottom-right,
            // bottom-left, and the corners touching the shape stay square; TOP, for example,
            // zeroes the two top corners. A single CENTER or NO_GRAVITY holder with rounding
            // matches none of these cases and adds no fill.
            final int gravity = maskHolders.get(0).getShapeGravity();
            float radii = layoutRound * fillRectF.width();
            if (gravity == Gravity.TOP) {
                drawPath.addRoundRect(fillRectF, new float[]{0, 0, 0, 0, radii, radii, radii, radii}, Path.Direction.CCW);
            } else if (gravity == Gravity.BOTTOM) {
                drawPath.addRoundRect(fillRectF, new float[]{radii, radii, radii, radii, 0, 0, 0, 0}, Path.Direction.CCW);
            } else if (gravity == Gravity.RIGHT) {
                drawPath.addRoundRect(fillRectF, new float[]{radii, radii, 0, 0, 0, 0, radii, radii}, Path.Direction.CCW);
            } else if (gravity == Gravity.LEFT) {
                drawPath.addRoundRect(fillRectF, new float[]{0, 0, radii, radii, radii, radii, 0, 0}, Path.Direction.CCW);
            }
        } else if (maskHolders.size() == 1
                && (maskHolders.get(0).getShapeGravity() == Gravity.CENTER ||
                maskHolders.get(0).getShapeGravity() == Gravity.NO_GRAVITY)) {

            // 只使用形状本身作为蒙版
        } else {
            // Reached with zero or several holders, or with one edge-anchored holder and no
            // rounding; the fill is added unrounded and covers the whole cell when there are no
            // holders.
            drawPath.addRect(fillRectF, Path.Direction.CCW);
        }

        drawPath.close();
    }

    /**
     * 设置圆角的比率
     */
    public void setLayoutRound(float value) {
        this.layoutRound = value;
        buildPath();
        // The view is redrawn so the rebuilt mask shows.
        this.invalidate();
    }

    /**
     * 得到提供的 蒙版
     */
    public Path getDrawPath() {
        // Returns the live path that buildPath refills, not a copy.
        return drawPath;
    }

    @Override
    public boolean contains(float x, float y) {
        Region region = new Region();
        if (drawPath == null) {
            return false;
        }
        final RectF bounds = new RectF();
        //沒有相交的区域不管
        if (!locationRect.contains(x, y)) {
            // Touches outside locationRect are rejected before any region work.
            return  false;
        }
        //得到在当前image区域的偏移
        x = x - locationRect.left;
        y = y - locationRect.top;
        //得到当前的图元块
        drawPath.computeBounds(bounds, true);
        //构建边缘区域，判断是否包含
        region.setPath(drawPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        // The clip comes from the path bounds and both it and the point are truncated to ints, so
        // x 10.9 tests pixel 10.
        return region.contains((int) x, (int) y);
    }

    /**
     * 添加一个蒙版
     */
    public void addMaskHolder(MaskShapeHolder mobileMask)
    {
        // Does not rebuild; a geometry setter or setLayoutRound must run afterwards for the shape
        // to appear.
        this.maskHolders.add(mobileMask);
    }
}
