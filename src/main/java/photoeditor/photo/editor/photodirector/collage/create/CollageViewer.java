/*
 * Gathers every piece of one collage — image cells, scale lines, stickers and three kinds of
 * control views — into separate lists, along with its settings, a name and the view that hosts it.
 * Pieces are added one at a time and read back as the live lists, so callers that change a
 * returned list change the collage itself. Two flags gate touch and layout adjustment; only the
 * adjustment flag's accessors synchronize on this object. Switching an image hands a clone of the
 * cell to the host view, so a view must be set before that call.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.core.ImageStickView;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutScaleLine;
import photoeditor.photo.editor.photodirector.collage.core.PESControlHorizontalLayout;
import photoeditor.photo.editor.photodirector.collage.core.TiltControlView;
import photoeditor.photo.editor.photodirector.collage.core.VerticalControlView;

public class CollageViewer {
    private List<PESControlHorizontalLayout> horControls;
    private List<ImageViewLayout> imageViewLayouts;
    private List<LayoutScaleLine> layoutScaleLines;
    private List<ImageStickView> stickerLayouts;
    private List<TiltControlView> tiltControls;
    private List<VerticalControlView> verControls;
    private CollageView collageView;
    /**
     * Starts at 0 until setMinRelativelySize is called; it is only stored and returned here.
     */
    private float minRelativelySize;

    private CollageInfo collageInfo;


    private String name;

    private boolean touchLayoutFlag = true;
    private boolean adjustLayoutFlag = true;

    /**
     * Every list is created empty up front, so getters never return null and adds need no setup.
     */
    public CollageViewer() {
        super();
        horControls = new ArrayList<>();
        imageViewLayouts = new ArrayList<>();
        layoutScaleLines = new ArrayList<>();
        stickerLayouts = new ArrayList<>();
        tiltControls = new ArrayList<>();
        verControls = new ArrayList<>();
    }

    public void addImageLayout(ImageViewLayout layout) {
        // Null layouts are dropped silently, so list size counts only real cells; the same holds
        // for the other add methods.
        if (layout != null) {
            imageViewLayouts.add(layout);
        }
    }

    public void addHorizontalControlLayout(PESControlHorizontalLayout layout) {
        if (layout != null) {
            horControls.add(layout);
        }
    }

    public void addVerticalControlLayout(VerticalControlView layout) {
        if (layout != null) {
            verControls.add(layout);
        }
    }

    public void addTiltControlLayout(TiltControlView layout) {
        if (layout != null) {
            tiltControls.add(layout);
        }
    }

    public void addLayoutLine(LayoutScaleLine line) {
        if (line != null) {
            layoutScaleLines.add(line);
        }
    }

    public void addStickerLayout(ImageStickView stickerview) {
        if (stickerview != null) {
            stickerLayouts.add(stickerview);
        }
    }

    /**
     * Returns the internal list itself, not a copy; every list getter below does the same.
     */
    public List<ImageViewLayout> getImageViewLayouts() {
        return imageViewLayouts;
    }

    public List<LayoutScaleLine> getLayoutScaleLines() {
        return layoutScaleLines;
    }

    public List<PESControlHorizontalLayout> getHorControls() {
        return horControls;
    }

    public List<VerticalControlView> getVerControls() {
        return verControls;
    }

    public List<TiltControlView> getTiltControls() {
        return tiltControls;
    }

    public List<ImageStickView> getStickerLayouts() {
        return stickerLayouts;
    }

    /**
     * Synchronized together with its setter, so threads that use these accessors see the latest
     * value; touchLayoutFlag has no such guard.
     */
    public synchronized boolean isAdjustLayoutFlag() {
        return adjustLayoutFlag;
    }

    public synchronized void setAdjustLayoutFlag(boolean adjustLayoutFlag) {
        this.adjustLayoutFlag = adjustLayoutFlag;
    }

    /**
     * Null until setCollageView is called.
     */
    public CollageView getCollageView() {
        return collageView;
    }

    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    /**
     * The clone must be taken before the bitmap is cleared, or the host would receive a cell with
     * no image; a null collageView throws here.
     */
    public void startSwitchLeds(ImageViewLayout switchIV) {
        collageView.switchLeds(switchIV.clonetoSwitchLeds());
        switchIV.setImageBitmap(null);
    }

    public boolean isTouchLayoutFlag() {
        return touchLayoutFlag;
    }

    public void setTouchLayoutFlag(boolean touchLayoutFlag) {
        this.touchLayoutFlag = touchLayoutFlag;
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    /**
     * Stored by reference, so later setter calls on that CollageInfo object take effect here.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getMinRelativelySize() {
        return minRelativelySize;
    }

    public void setMinRelativelySize(float minRelativelySize) {
        this.minRelativelySize = minRelativelySize;
    }
}
