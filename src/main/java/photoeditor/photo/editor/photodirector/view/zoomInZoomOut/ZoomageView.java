package photoeditor.photo.editor.photodirector.view.zoomInZoomOut;

import android.content.Context;
import android.util.AttributeSet;

import photoeditor.photo.editor.photodirector.view.imageZoom.ImageViewTouch;

/**
 * The Square tool's photo: shown fitted and centred, zoomed with two fingers and moved with one,
 * as ImageViewTouch does.
 */
public class ZoomageView extends ImageViewTouch {

    public ZoomageView(Context context) {
        super(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
