/*
 * Holds one collage's display settings as plain mutable fields, read and written through
 * accessors. Most setters return the same instance so several can be chained in one expression;
 * the two string setters return void and must be called separately. Unset fields keep their
 * defaults: zero blur count, a scaleWH of 1.0, false for every flag and null for both strings.
 */
package photoeditor.photo.editor.photodirector.collage.create;

public class CollageInfo {
    private int blurImageNumber = 0;
    /**
     * Defaults to 1.0 until setScaleWH is called.
     */
    private float scaleWH = 1.0f;
    private boolean blurBackground;
    private boolean shadowSelected;
    private boolean isoverlap;
    private boolean isImageBackground;
    private String imageBgName;
    private boolean circular;

    private boolean isMaskImage;
    private String maskImagePath;

    public boolean isoverlap() {
        return isoverlap;
    }

    public CollageInfo setIsoverlap(boolean isoverlap) {
        this.isoverlap = isoverlap;
        return this;
    }

    public boolean shadowSelected() {
        return shadowSelected;
    }

    public CollageInfo setShadowSelected(boolean shadowSelected) {
        this.shadowSelected = shadowSelected;
        return this;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public CollageInfo setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
        return this;
    }

    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public CollageInfo setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public CollageInfo setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public boolean isImageBackground() {
        return isImageBackground;
    }

    public CollageInfo setIsImageBackground(boolean imageBackground) {
        isImageBackground = imageBackground;
        return this;
    }

    public String getImageBgName() {
        return imageBgName;
    }

    /**
     * Returns void, unlike most setters here, so it cannot appear inside a setter chain.
     */
    public void setImageBgName(String imageBgName) {
        this.imageBgName = imageBgName;
    }

    public boolean isMaskImage() {
        return isMaskImage;
    }

    public CollageInfo setIsMaskImage(boolean isMaskImage) {
        this.isMaskImage = isMaskImage;
        return this;
    }

    public String getMaskImagePath() {
        return maskImagePath;
    }

    /**
     * Also returns void; the path is stored as given, with no check that it is non-null or matches
     * isMaskImage.
     */
    public void setMaskImagePath(String maskImagePath) {
        this.maskImagePath = maskImagePath;
    }

    public float getScaleWH() {
        return scaleWH;
    }

    /**
     * The value is stored without any range check, so zero or negative values are kept as they
     * are.
     */
    public CollageInfo setScaleWH(float scaleWH) {
        this.scaleWH = scaleWH;
        return this;
    }

}
