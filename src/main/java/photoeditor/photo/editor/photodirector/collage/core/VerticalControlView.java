/*
 * Handles a vertical divider between collage cells and tracks the handlers on its left and right.
 * A horizontal drag moves the divider's rectangle by the absolute offset in the method's direction
 * and passes the move on. Divider neighbours have their rectangles shifted directly, without
 * further propagation, while other neighbours get an edge call: changeRightMobile for those on the
 * left and changeLeftMobile for those on the right. Top and bottom moves only stretch its own
 * rectangle by the signed offset. Hit testing covers its own rectangle plus bands over the near
 * edges of shape-masked neighbours, and equality goes by name.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class VerticalControlView implements LayoutHandler {
    /**
     * Replaced on every contains call and empty until the first one.
     */
    private List<RectF> touchListenerRects;

    private List<LayoutHandler> leftLayouts;
    private List<LayoutHandler> rightLayouts;

    private RectF locationRect;
    /**
     * Scratch rectangle reused by centreDistance.
     */
    private RectF otherRect;
    private String name;

    public VerticalControlView() {
        leftLayouts = new ArrayList<LayoutHandler>();
        rightLayouts = new ArrayList<LayoutHandler>();
        locationRect = new RectF();
        otherRect = new RectF();
        touchListenerRects = new ArrayList<RectF>();
    }

    @Override
    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
    }

    @Override
    public void getLocationRect(RectF outRectF) {
        outRectF.set(locationRect);
    }

    @Override
    public void changeTopMobile(float offsetY) {
        // Unlike horizontal moves, offsetY keeps its sign here and nothing is passed to
        // neighbours.
        locationRect.top += offsetY;
    }

    @Override
    public void changeLeftMobile(float offsetX) {
        // The sign is dropped, so an offset of 15 or -15 both move the divider 15 to the left.
        locationRect.left -= Math.abs(offsetX);
        locationRect.right -= Math.abs(offsetX);
        for (LayoutHandler left : leftLayouts) {
            if (left instanceof VerticalControlView) {
                VerticalControlView view = (VerticalControlView) left;
                // The neighbour divider's fields are changed directly, so its own neighbours do
                // not move.
                view.locationRect.left -= Math.abs(offsetX);
                view.locationRect.right -= Math.abs(offsetX);
            } else {
                // Left neighbours have the edge facing this divider, their right edge, moved.
                left.changeRightMobile(offsetX);
            }
        }
        for (LayoutHandler right : rightLayouts) {
            if (right instanceof VerticalControlView) {
                VerticalControlView view = (VerticalControlView) right;
                view.locationRect.left -= Math.abs(offsetX);
                view.locationRect.right -= Math.abs(offsetX);
            } else {
                // Right neighbours have their left edge, which faces this divider, moved.
                right.changeLeftMobile(offsetX);
            }
        }
    }

    @Override
    public void changeRightMobile(float offsetX) {
        locationRect.left += Math.abs(offsetX);
        locationRect.right += Math.abs(offsetX);
        for (LayoutHandler left : leftLayouts) {
            if (left instanceof VerticalControlView) {
                VerticalControlView view = (VerticalControlView) left;
                view.locationRect.left += Math.abs(offsetX);
                view.locationRect.right += Math.abs(offsetX);
            } else {
                // Neighbour cells get the same edge calls as in changeLeftMobile; only the divider
                // shifts differ in direction.
                left.changeRightMobile(offsetX);
            }
        }
        for (LayoutHandler right : rightLayouts) {
            if (right instanceof VerticalControlView) {
                VerticalControlView view = (VerticalControlView) right;
                view.locationRect.left += Math.abs(offsetX);
                view.locationRect.right += Math.abs(offsetX);
            } else {
                right.changeLeftMobile(offsetX);
            }
        }
    }

    @Override
    public void changeBottomMobile(float offsetY) {
        locationRect.bottom += offsetY;
    }

    @Override
    public void addLeftLayout(LayoutHandler lineHolder) {
        // Null neighbours are ignored.
        if (lineHolder != null)
            leftLayouts.add(lineHolder);
    }

    @Override
    public void addRightLayout(LayoutHandler lineHolder) {
        if (lineHolder != null)
            rightLayouts.add(lineHolder);
    }

    @Override
    public void addTopLayout(LayoutHandler lineHolder) {

    }

    @Override
    public void addBottomLayout(LayoutHandler lineHolder) {

    }

    @Override
    public boolean contains(float x, float y) {
        touchListenerRects = new ArrayList<RectF>();
        // The first entry is locationRect itself, not a copy, so later moves show through the
        // stored list.
        touchListenerRects.add(locationRect);
        for (LayoutHandler leftLayout : leftLayouts) {
            if (leftLayout instanceof ShapePathImageViewLayout) {
                RectF leftRectF = new RectF();
                leftLayout.getLocationRect(leftRectF);
                float edgeX = leftRectF.right;
                RectF band = new RectF();
                // Example: a divider 20 wide and a neighbour whose right edge is at 300 give a
                // band from 290 to 310 across the divider's height.
                band.left = edgeX - locationRect.width()/2;
                band.right = locationRect.width()/2 + edgeX;
                band.top = locationRect.top;
                band.bottom = locationRect.bottom;
                touchListenerRects.add(band);
            }
        }
        for (LayoutHandler rightLayout : rightLayouts) {
            if (rightLayout instanceof ShapePathImageViewLayout) {
                RectF rightRectF = new RectF();
                rightLayout.getLocationRect(rightRectF);
                float edgeX = rightRectF.left;
                RectF band = new RectF();
                band.left = edgeX - locationRect.width()/2;
                band.right = locationRect.width()/2 + edgeX;
                band.top = locationRect.top;
                band.bottom = locationRect.bottom;
                touchListenerRects.add(band);
            }
        }
        boolean contains = false;
        // Stops at the first rectangle that holds the point; the list always holds at least
        // locationRect.
        for (RectF rectF : touchListenerRects) {
            contains = rectF.contains(x, y);
            if (contains)
                break;
        }
        return contains;
    }

    @Override
    public float centreDistance(LayoutHandler compareLayout) {
        float centreDistance = 0;
        if (compareLayout != null) {
            compareLayout.getLocationRect(otherRect);
            // Compares left edges only: dividers at x 100 and 160 are 60 apart either way round,
            // and a null handler gives 0.
            centreDistance = otherRect.left - locationRect.left;
        }
        return Math.abs(centreDistance);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public List<RectF> getTouchListenerRects() {
        // Returns the live list from the last contains call.
        return touchListenerRects;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LayoutHandler) {
            // A named handler equals any LayoutHandler with the same name, whatever its class; an
            // unnamed one equals only itself.
            return name != null ? name.equals(((LayoutHandler) obj).getName()) : this == obj;
        } else
            return this == obj;
    }

    public List<LayoutHandler> getLeftLayouts(){
        return leftLayouts;
    }

    public List<LayoutHandler> getRightLayouts(){
        return rightLayouts;
    }
}
