package photoeditor.photo.editor.photodirector.view.imageZoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image view that the collage cells (ImageViewLayout) extend; the cells draw their own
 * shape masks on top of it.
 */
public class ShapeViewTouch extends ImageViewTouch {

    public ShapeViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
