/*
 * Watches one moved line and, by comparing its axis intercept with a threshold, adds or removes a
 * group of lines in the layout's line list. The setters set the line to watch, the group, the
 * threshold, an optional padding and the action for each side. Layout and moveLine must be set
 * before checkLine, which then calls addLines or delLines. Both list edits find lines through
 * LayoutScaleLine.equals, which compares names only.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import java.util.List;

public class LineChangeHandler {
    private List<LayoutScaleLine> changeLine;
    private ChangeMode greaterThan;
    private boolean isThresholdFromY;
    private LinePathImageViewLayout layout;
    private ChangeMode lessThan;
    private LayoutScaleLine moveLine;

    public enum ChangeMode {
        ADD,
        DEL
    }

    public void setChangeLine(List<LayoutScaleLine> list) {
        this.changeLine = list;
    }

    public void setLayout(LinePathImageViewLayout linePathImageViewLayout) {
        this.layout = linePathImageViewLayout;
    }

    public void setMoveLine(LayoutScaleLine layoutScaleLine) {
        this.moveLine = layoutScaleLine;
    }

    private float threshold;
    private float padding;
    private ChangeMode paddingMode;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setGreaterThan(ChangeMode changeMode) {
        this.greaterThan = changeMode;
    }

    public void setLessThan(ChangeMode changeMode) {
        this.lessThan = changeMode;
    }

    public void checkLine() {
        // Example: threshold 500 with padding 10 in ADD mode gives 520; a distance of 510 is not
        // greater, so the lessThan action runs.
        float distance = this.isThresholdFromY ? this.moveLine.getDistanceFromY() : this.moveLine.getDistanceFromX();
        float threshold = this.threshold;
        if (this.paddingMode == ChangeMode.ADD) {
            threshold += this.padding * 2.0f;
        } else if (this.paddingMode == ChangeMode.DEL) {
            threshold -= this.padding * 2.0f;
        }
        // A mode left null does nothing on that side. A NaN distance fails the comparison and
        // takes the lessThan branch.
        if (distance > threshold) {
            if (this.greaterThan == ChangeMode.ADD) {
                addLines();
            } else if (this.greaterThan == ChangeMode.DEL) {
                delLines();
            }
        } else if (!(distance > threshold)) {
            if (this.lessThan == ChangeMode.ADD) {
                addLines();
            } else if (this.lessThan == ChangeMode.DEL) {
                delLines();
            }
        }
    }

    public void addLines() {
        if (this.changeLine != null) {
            List lineList = this.layout.getLineList();
            // Only the first line is checked, so the group is treated as all present or all
            // absent; the list must be non-empty, or get(0) throws.
            if (lineList.indexOf(this.changeLine.get(0)) == -1) {
                for (LayoutScaleLine layoutScaleLine : this.changeLine) {
                    // Each line goes right after its previousLine, or at index 0 when that line is
                    // absent (indexOf gives -1, plus 1). Inserting in order lets a later line
                    // follow an earlier one from the same group.
                    lineList.add(lineList.indexOf(layoutScaleLine.getPreviousLine()) + 1, layoutScaleLine);
                }
            }
        }
    }

    public void delLines() {
        if (this.changeLine != null) {
            List lineList = this.layout.getLineList();
            for (LayoutScaleLine layoutScaleLine : this.changeLine) {
                if (lineList.indexOf(layoutScaleLine) != -1) {
                    // remove drops the first entry that is equal by name.
                    lineList.remove(layoutScaleLine);
                }
            }
        }
    }

    public LayoutScaleLine getMoveLine() {
        return this.moveLine;
    }

    public float getThreshold() {
        return this.threshold;
    }

    public float getPadding() {
        return this.padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public ChangeMode getPaddingMode() {
        return this.paddingMode;
    }

    public void setPaddingMode(ChangeMode changeMode) {
        this.paddingMode = changeMode;
    }

    public boolean isThresholdFromY() {
        return this.isThresholdFromY;
    }

    public void setThresholdFromY(boolean isThresholdFromY) {
        this.isThresholdFromY = isThresholdFromY;
    }
}
