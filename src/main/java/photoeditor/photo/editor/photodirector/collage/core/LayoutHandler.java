/*
 * The contract for a collage cell positioned by a rectangle. It covers setting and reading the
 * rect, hit-testing a point, moving one edge by an offset, registering the neighbor on each side,
 * measuring the distance to another cell, and naming the cell. Implementations may make any of
 * these a no-op.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.graphics.RectF;

public interface LayoutHandler {
    /**
     * 设置大小位置
     */
    void setLocationRect(RectF rectF);

    /**
     * 获得位置大小
     */
    void getLocationRect(RectF rectF);

    /**
     * 在指定的区域内
     */
    boolean contains(float x, float y);


    /**
     * 移动上边距
     */
    void changeTopMobile(float y);

    /**
     * 移动左边距
     */
    void changeLeftMobile(float x);

    /**
     * 移动右边距
     */
    void changeRightMobile(float x);

    /**
     * 移动下边距
     */
    void changeBottomMobile(float y);

    /**
     * 上
     */
    void addTopLayout(LayoutHandler layout);

    /**
     * 左
     */
    void addLeftLayout(LayoutHandler layout);

    /**
     * 右
     */
    void addRightLayout(LayoutHandler layout);

    /**
     * 下面
     */
    void addBottomLayout(LayoutHandler layout);


    /**
     * 两个区域之间的距离
     */
    float centreDistance(LayoutHandler layout);

    /**
     * 设置当前布局的名称
     */
    void setName(String str);

    /**
     * 获得当前布局的名称
     */
    String getName();
}
