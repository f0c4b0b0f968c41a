/*
 * Holds a rectangle whose four edges can be shifted and otherwise answers the layout-handler calls
 * with fixed values: it never contains a point, has no name, ignores bindings and reports zero
 * distance.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.graphics.RectF;

import photoeditor.photo.editor.photodirector.collage.core.LayoutHandler;

public class DetectorView implements LayoutHandler {

    private RectF locationRect = new RectF();

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * Always false, so hit tests never select this handler.
     */
    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    /**
     * Each change method adds the delta to one edge. A positive value moves that edge right or
     * down in screen coordinates.
     */
    @Override
    public void changeTopMobile(float mobile) {
        locationRect.top += mobile;
    }

    @Override
    public void changeLeftMobile(float mobile) {
        locationRect.left += mobile;
    }

    @Override
    public void changeRightMobile(float mobile) {
        locationRect.right += mobile;

    }

    @Override
    public void changeBottomMobile(float mobile) {
        locationRect.bottom += mobile;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void addTopLayout(LayoutHandler layout) {
    }

    @Override
    public void addBottomLayout(LayoutHandler layout) {
    }

    @Override
    public void addLeftLayout(LayoutHandler layout) {
    }

    @Override
    public void addRightLayout(LayoutHandler layout) {
    }

    @Override
    public float centreDistance(LayoutHandler layout) {
        return 0;
    }

    /**
     * Read from the stored rect, so it reflects every edge shift applied so far.
     */
    public float getWidth() {
        return locationRect.width();
    }

    public float getHeight() {
        return locationRect.height();
    }
}
