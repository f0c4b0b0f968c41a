/*
 * Tracks one horizontal control strip with lists of layouts above and below it. A vertical move
 * shifts the strip by the absolute amount, in a direction fixed by the method called, and passes
 * the move on: other strips in either list are shifted by the same amount directly, handlers above
 * receive changeBottomMobile and handlers below receive changeTopMobile. contains widens the touch
 * area to bands around the facing edges of ShapePathImageViewLayout neighbours, and centreDistance
 * compares top edges.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PESControlHorizontalLayout implements LayoutHandler {
    private String name;
    private RectF locationRect = new RectF();
    /**
     * Scratch rect reused by centreDistance to read the other handler's bounds.
     */
    private RectF otherRect = new RectF();
    /**
     * Neighbours below and above this strip; the add methods skip null.
     */
    private List<LayoutHandler> bottomLayouts = new ArrayList<>();
    private List<LayoutHandler> topLayouts = new ArrayList<>();
    /**
     * Rebuilt by each contains call; its first entry is locationRect itself, not a copy.
     */
    private List<RectF> touchListenerRects = new ArrayList<>();

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    @Override
    public void changeLeftMobile(float number) {
        locationRect.left += number;
    }

    @Override
    public void changeRightMobile(float number) {
        locationRect.right += number;
    }

    @Override
    public void changeTopMobile(float number) {
        // Always moves up by |number| whatever its sign, so −8 and 8 both lift the strip by 8.
        // Other strips in either list have their rects written directly, so the move does not
        // spread further through their own lists.
        locationRect.top -= Math.abs(number);
        locationRect.bottom -= Math.abs(number);
        for (LayoutHandler handler : bottomLayouts) {
            if (handler instanceof PESControlHorizontalLayout) {
                ((PESControlHorizontalLayout) handler).locationRect.top -= Math.abs(number);
                ((PESControlHorizontalLayout) handler).locationRect.bottom -= Math.abs(number);
            } else {
                handler.changeTopMobile(number);
            }
        }
        for (LayoutHandler handler : topLayouts) {
            if (handler instanceof PESControlHorizontalLayout) {
                ((PESControlHorizontalLayout) handler).locationRect.top -= Math.abs(number);
                ((PESControlHorizontalLayout) handler).locationRect.bottom -= Math.abs(number);
            } else {
                handler.changeBottomMobile(number);
            }
        }
    }

    @Override
    public void changeBottomMobile(float number) {
        // Mirror of changeTopMobile, moving down by |number|; handlers that are not strips get the
        // same calls as there.
        locationRect.top += Math.abs(number);
        locationRect.bottom += Math.abs(number);
        for (LayoutHandler handler : bottomLayouts) {
            if (handler instanceof PESControlHorizontalLayout) {
                ((PESControlHorizontalLayout) handler).locationRect.top += Math.abs(number);
                ((PESControlHorizontalLayout) handler).locationRect.bottom += Math.abs(number);
            } else {
                handler.changeTopMobile(number);
            }
        }
        for (LayoutHandler handler : topLayouts) {
            if (handler instanceof PESControlHorizontalLayout) {
                ((PESControlHorizontalLayout) handler).locationRect.top += Math.abs(number);
                ((PESControlHorizontalLayout) handler).locationRect.bottom += Math.abs(number);
            } else {
                handler.changeBottomMobile(number);
            }
        }
    }

    @Override
    public void addLeftLayout(LayoutHandler layout) {

    }

    @Override
    public void addRightLayout(LayoutHandler layout) {

    }

    @Override
    public void addTopLayout(LayoutHandler layout) {
        if (layout != null) {
            topLayouts.add(layout);
        }
    }

    @Override
    public void addBottomLayout(LayoutHandler layout) {
        if (layout != null) {
            bottomLayouts.add(layout);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // The touch area is the strip plus one band per ShapePathImageViewLayout neighbour, as
        // tall as the strip, spanning its width and centred on the neighbour's facing edge; a
        // 20-tall strip with a neighbour above whose bottom is 300 adds the band 290 to 310. Other
        // handler types add nothing.
        boolean contains = false;
        touchListenerRects = new ArrayList<>();
        touchListenerRects.add(locationRect);
        for (LayoutHandler layout : topLayouts) {
            if (layout instanceof ShapePathImageViewLayout) {
                RectF rectF = new RectF();
                layout.getLocationRect(rectF);
                float topY = rectF.bottom;
                RectF tempRect = new RectF();
                tempRect.top = topY - locationRect.height() / 2;
                tempRect.bottom = topY + locationRect.height() / 2;
                tempRect.left = locationRect.left;
                tempRect.right = locationRect.right;
                touchListenerRects.add(tempRect);
            }
        }
        for (LayoutHandler layout : bottomLayouts) {
            if (layout instanceof ShapePathImageViewLayout) {
                RectF rectF = new RectF();
                layout.getLocationRect(rectF);
                float bottomY = rectF.top;
                RectF tempRect = new RectF();
                tempRect.top = bottomY - locationRect.height() / 2;
                tempRect.bottom = bottomY + locationRect.height() / 2;
                tempRect.left = locationRect.left;
                tempRect.right = locationRect.right;
                touchListenerRects.add(tempRect);
            }

        }

        // Stops at the first rect holding the point; returns false when none does.
        for (RectF rect : touchListenerRects) {
            contains = rect.contains(x, y);
            if (contains) {
                break;
            }
        }
        return contains;
    }

    @Override
    public float centreDistance(LayoutHandler layoutHandler) {
        // Returns the absolute gap between the two top edges, so tops 100 and 160 give 60; a null
        // handler gives 0.
        float centreDistance = 0;
        if (layoutHandler != null) {
            layoutHandler.getLocationRect(otherRect);

            centreDistance = (otherRect.top - locationRect.top);
        }
        return Math.abs(centreDistance);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<RectF> getTouchListenerRects() {
        // Returns the list from the latest contains call, empty before the first call.
        return touchListenerRects;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LayoutHandler) {
            // Handlers are equal when getName() returns a name equal to this one; without a name
            // this handler, like other objects, is equal only to itself.
            return this.name != null ? this.name.equals(((LayoutHandler) o).getName()) : this == o;
        } else {
            return this == o;
        }
    }

    public List<LayoutHandler> getTopLayouts() {
        return topLayouts;
    }

    public List<LayoutHandler> getBottomLayouts() {
        return bottomLayouts;
    }

}
