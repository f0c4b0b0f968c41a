/*
 * Holds the settings of one collage cell: flip and circular flags, order, mask file, path-mask
 * type and data, line order, and two JSON arrays. Most setters return this so calls can be
 * chained, but setLineOrder, setChangeLinesJSON and setPaddingOrientationJSON return void and end
 * a chain.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import org.json.JSONArray;

public class ImageInfo {
    /**
     * JSON array text; SampleViewBuilder reads each element as an object with a PathMaskPath asset
     * name and an optional PathMaskGravity.
     */
    private String pathMaskData;
    private boolean circular = false;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    /**
     * -1 until setImageOrder is called.
     */
    private int imageOrder = -1;
    private boolean isMaskLayout = false;
    private String maskPath;
    /**
     * When false, SampleViewBuilder builds a plain cell and ignores pathMaskType and pathMaskData.
     */
    private boolean pathMaskFlag = false;
    /**
     * "special_shape" and "shape" select shaped cells; any other value, null included, yields a
     * line-path cell.
     */
    private String pathMaskType;
    /**
     * Comma-separated line names, such as "a,b", which the builder looks up among its public lines
     * first and then its private lines.
     */
    private String lineOrder;
    private JSONArray changeLinesJSON;
    /**
     * Strings of the form "key-value", which the builder splits on '-' into a map.
     */
    private JSONArray paddingOrientationJSON;

    public ImageInfo() {
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public ImageInfo setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public ImageInfo setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    public int getImageOrder() {
        return imageOrder;
    }

    public ImageInfo setImageOrder(int imageOrder) {
        this.imageOrder = imageOrder;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public ImageInfo setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public boolean isMaskLayout() {
        return isMaskLayout;
    }

    public ImageInfo setIsMaskLayout(boolean isMaskLayout) {
        this.isMaskLayout = isMaskLayout;
        return this;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public ImageInfo setMaskPath(String maskPath) {
        this.maskPath = maskPath;
        return this;
    }

    public boolean isPathMaskFlag() {
        return pathMaskFlag;
    }

    public ImageInfo setPathMaskFlag(boolean pathMaskFlag) {
        this.pathMaskFlag = pathMaskFlag;
        return this;
    }

    public String getPathMaskType() {
        return pathMaskType;
    }

    public ImageInfo setPathMaskType(String pathMaskType) {
        this.pathMaskType = pathMaskType;
        return this;
    }

    public String getPathMaskData() {
        return pathMaskData;
    }

    public ImageInfo setPathMaskData(String pathMaskData) {
        this.pathMaskData = pathMaskData;
        return this;
    }

    public String getLineOrder() {
        return lineOrder;
    }

    public void setLineOrder(String lineOrder) {
        this.lineOrder = lineOrder;
    }

    public JSONArray getChangeLinesJSON() {
        return changeLinesJSON;
    }

    public void setChangeLinesJSON(JSONArray changeLinesJSON) {
        this.changeLinesJSON = changeLinesJSON;
    }

    public JSONArray getPaddingOrientationJSON() {
        return paddingOrientationJSON;
    }

    public void setPaddingOrientationJSON(JSONArray paddingOrientationJSON) {
        this.paddingOrientationJSON = paddingOrientationJSON;
    }
}
