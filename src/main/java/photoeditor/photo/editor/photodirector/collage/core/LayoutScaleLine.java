/*
 * Models one straight divider of a collage layout: two endpoints, the coefficients A, B and C of
 * the line through them, a fixed slope and an angle in whole degrees. changeLine slides the line
 * parallel to itself across the layout span. For a line marked public, it first tries the move on
 * a clone and rejects it when the clone's axis intercept leaves the window from minBorder up to
 * maxBorder. Callers collect intersection points with putCrossoverPoint, and countSEPoint then
 * keeps the farthest-apart pair as the start and end extremes. Equality and hashing use only the
 * name, so list lookups match lines by name.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;

public class LayoutScaleLine implements Cloneable {

    private PointF eExtremePoint;
    private boolean isBorderFromY;
    /**
     * A value of -1 marks a border as unset; changeLine enforces the window only when both borders
     * are set.
     */
    private float maxBorder;
    private float minBorder;
    private PointF pointEnd;
    private PointF pointStart;
    private PointF sExtremePoint;

    /**
     * This is the line that LineChangeHandler.addLines inserts this one after when it puts it back
     * into the layout list.
     */
    private LayoutScaleLine previousLine;

    private String name;
    /**
     * Holds the caller's PointF references, not copies; only countSEPoint reads them.
     */
    private List<PointF> crossoverList;
    private boolean isPublic;
    // coefficients of the line equation A * x + B * y + C = 0
    public float lineA;
    public float lineB;
    public float lineC;
    public float slope;
    public float angle;

    public LayoutScaleLine(String name, float startX, float startY, float endX, float endY) {
        this.eExtremePoint = new PointF();
        this.isPublic = false;
        this.maxBorder = -1.0f;
        this.minBorder = -1.0f;
        this.pointEnd = new PointF();
        this.pointStart = new PointF();
        this.sExtremePoint = new PointF();
        this.name = name;
        this.crossoverList = new ArrayList();
        setPoints(startX, startY, endX, endY);
        // Slope is set only here and never by setPoints, so changeLine keeps the original tilt. A
        // vertical line divides by zero here, but changeLine tests the vertical case before it
        // uses slope.
        this.slope = (endY - startY) / (endX - startX);
    }

    public void setPoints(float startX, float startY, float endX, float endY) {
        // New PointF objects replace the old ones, so arrays from getPoint and earlier
        // getPointStart results keep the previous position.
        this.pointStart = new PointF(startX, startY);
        this.pointEnd = new PointF(endX, endY);
        // Example: (0,100) to (1000,100) gives A=0, B=-1000 and C=100000, so getDistanceFromY
        // returns 100.
        this.lineA = endY - startY;
        this.lineB = startX - endX;
        this.lineC = (endX * startY) - (startX * endY);
        float dx = Math.abs(this.pointStart.x - this.pointEnd.x);
        float dy = Math.abs(this.pointStart.y - this.pointEnd.y);
        // dy over the hypotenuse gives an angle from 0 to 90 whatever the direction; equal
        // endpoints make it 0/0, which is NaN, and Math.round(NaN) yields 0.
        double opposite = dy;
        double hypotenuse = Math.sqrt((dx * dx) + (dy * dy));
        // angle to the horizontal axis in degrees
        this.angle = Math.round((float) ((Math.asin(opposite / hypotenuse) / Math.PI) * 180.0d));
    }

    /**
     * Rebuilds the line through the point, spanning x from 0 to layout2screen(1000), or that span
     * in y for a vertical line. Example: slope 0.5 and point (200,300) give intercept 200 and end
     * y 0.5*L + 200. Returns false for null, and for a public line with both borders set when the
     * new position falls outside them; the line then stays where it was.
     */
    public boolean changeLine(PointF point) {
        if (point == null) {
            return false;
        }
        PointF newStart;
        PointF newEnd;
        CollageUtilConfig singleton = CollageUtilConfig.getSingleton();
        // Equal x means the line is vertical, so x is kept and y spans the layout.
        if (this.pointStart.x == this.pointEnd.x) {
            newStart = new PointF(point.x, 0.0f);
            newEnd = new PointF(point.x, singleton.layout2screen(CollageUtilConfig.LayoutSize));
        } else if (this.pointStart.y == this.pointEnd.y) {
            newStart = new PointF(0.0f, point.y);
            newEnd = new PointF(singleton.layout2screen(CollageUtilConfig.LayoutSize), point.y);
        } else {
            float intercept = point.y - (this.slope * point.x);
            float layout2screen = singleton.layout2screen(CollageUtilConfig.LayoutSize);
            float endY = (this.slope * layout2screen) + intercept;
            newStart = new PointF(0.0f, intercept);
            newEnd = new PointF(layout2screen, endY);
        }
        // This is a dry run on a clone. With isPublic cleared, the clone moves without checking
        // borders itself, and its measured intercept decides whether this line may move.
        if (this.isPublic && this.minBorder != -1.0f && this.maxBorder != -1.0f) {
            LayoutScaleLine clone = null;
            try {
                clone = clone();
            } catch (CloneNotSupportedException e) {
                // clone() builds a new instance and does not throw
            }
            clone.isPublic = false;
            clone.changeLine(point);
            float distance = this.isBorderFromY ? clone.getDistanceFromY() : clone.getDistanceFromX();
            // The lower bound is inclusive and the upper one exclusive; for example, borders 100
            // and 400 accept 100 but reject 400.
            boolean withinBorder = this.minBorder <= distance && distance < this.maxBorder;
            if (!withinBorder) {
                return false;
            }
        }
        setPoints(newStart.x, newStart.y, newEnd.x, newEnd.y);
        return true;
    }

    public PointF[] getPoint() {
        return new PointF[]{this.pointStart, this.pointEnd};
    }

    public LayoutScaleLine getPreviousLine() {
        return this.previousLine;
    }

    public void setPreviousLine(LayoutScaleLine layoutScaleLine) {
        this.previousLine = layoutScaleLine;
    }

    public PointF getPointStart() {
        return this.pointStart;
    }

    public void setPointStart(PointF pointF) {
        this.pointStart = pointF;
    }

    public PointF getPointEnd() {
        return this.pointEnd;
    }

    public void setPointEnd(PointF pointF) {
        this.pointEnd = pointF;
    }

    public String toString() {
        // previousLine is printed through its own toString, so the output follows the whole chain
        // of previous lines.
        return "LayoutScaleLine{name='" + this.name + '\'' + ", previousLine=" + this.previousLine + ", pointStart=" + this.pointStart + ", pointEnd=" + this.pointEnd + ", sExtremePoint=" + this.sExtremePoint + ", eExtremePoint=" + this.eExtremePoint + ", crossoverList=" + this.crossoverList + ", isPublic=" + this.isPublic + ", isBorderFromY=" + this.isBorderFromY + ", minBorder=" + this.minBorder + ", maxBorder=" + this.maxBorder + ", A=" + this.lineA + ", B=" + this.lineB + ", C=" + this.lineC + ", K=" + this.slope + ", angle=" + this.angle + '}';
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LayoutScaleLine layoutScaleLine = (LayoutScaleLine) obj;
        // Only the name is compared, so two lines with the same name but different points are
        // equal; indexOf and remove in LineChangeHandler rely on this.
        if (this.name == null) {
            if (layoutScaleLine.name != null) {
                result = false;
            }
        } else if (!this.name.equals(layoutScaleLine.name)) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }

    public LayoutScaleLine clone() throws CloneNotSupportedException {
        // The copy gets the name, the points and the extreme points. previousLine, crossovers,
        // isPublic and the border settings start at their defaults, and slope is recomputed from
        // the current points.
        LayoutScaleLine layoutScaleLine = new LayoutScaleLine(this.name, this.pointStart.x, this.pointStart.y, this.pointEnd.x, this.pointEnd.y);
        layoutScaleLine.sExtremePoint = new PointF(this.sExtremePoint.x, this.sExtremePoint.y);
        layoutScaleLine.eExtremePoint = new PointF(this.eExtremePoint.x, this.eExtremePoint.y);
        return layoutScaleLine;
    }

    public String getName() {
        return this.name;
    }

    public PointF getsExtremePoint() {
        return this.sExtremePoint;
    }

    public void clearCrossoverPoints() {
        this.crossoverList.clear();
    }

    public void putCrossoverPoint(PointF pointF) {
        this.crossoverList.add(pointF);
    }

    /**
     * Returns the x where the line meets y=0, that is -C/A; for a vertical line this is its x
     * position.
     */
    public float getDistanceFromX() {
        return -(this.lineC / this.lineA);
    }

    /**
     * Returns the y where the line meets x=0, that is -C/B; for a horizontal line this is its y
     * position.
     */
    public float getDistanceFromY() {
        return -(this.lineC / this.lineB);
    }

    // picks the two crossover points farthest apart, ordered by x
    public void countSEPoint() {
        // Compares squared distances, so no square root is needed. Ties keep the pair found first,
        // and with fewer than two distinct points the extremes stay as they were. Example: (0,0),
        // (10,0) and (4,3) give start (0,0) and end (10,0) at a squared distance of 100.
        double maxDistance = 0.0d;
        for (int i = 0; i < this.crossoverList.size(); i++) {
            for (int j = 0; j < this.crossoverList.size(); j++) {
                double distance = Math.abs(Math.pow(this.crossoverList.get(i).x - this.crossoverList.get(j).x, 2.0d) + Math.pow(this.crossoverList.get(i).y - this.crossoverList.get(j).y, 2.0d));
                if (distance > maxDistance) {
                    // When the two x values are equal, the j point becomes the start.
                    if (this.crossoverList.get(i).x < this.crossoverList.get(j).x) {
                        this.sExtremePoint = this.crossoverList.get(i);
                        this.eExtremePoint = this.crossoverList.get(j);
                    } else {
                        this.sExtremePoint = this.crossoverList.get(j);
                        this.eExtremePoint = this.crossoverList.get(i);
                    }
                    maxDistance = distance;
                }
            }
        }
    }

    public PointF geteExtremePoint() {
        return this.eExtremePoint;
    }

    public boolean isPublic() {
        return this.isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isBorderFromY() {
        return this.isBorderFromY;
    }

    public void setBorderFromY(boolean isBorderFromY) {
        this.isBorderFromY = isBorderFromY;
    }

    public void setMinBorder(float minBorder) {
        this.minBorder = minBorder;
    }

    public void setMaxBorder(float maxBorder) {
        this.maxBorder = maxBorder;
    }
}
