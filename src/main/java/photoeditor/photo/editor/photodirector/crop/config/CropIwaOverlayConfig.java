package photoeditor.photo.editor.photodirector.crop.config;

import photoeditor.photo.editor.photodirector.crop.AspectRatio;

/**
 * Settings of the crop frame: its aspect ratio, and whether it may be resized freely (dynamic
 * crop). A null ratio means no ratio has been chosen; the frame then covers the whole image.
 */
public class CropIwaOverlayConfig extends CropIwaConfig {
    private AspectRatio aspectRatio;
    private boolean dynamicCrop;

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public CropIwaOverlayConfig setDynamicCrop(boolean dynamicCrop) {
        this.dynamicCrop = dynamicCrop;
        return this;
    }

    public boolean isDynamicCrop() {
        return dynamicCrop;
    }
}
