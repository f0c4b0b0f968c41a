package photoeditor.photo.editor.photodirector.collage;

import android.graphics.Canvas;

/**
 * Drawing strategy that, once set, replaces an ImageViewLayout's default drawing.
 */
public interface ViewDrawInterface {

    void drawInView(Canvas canvas);

    void drawInBitmap(Canvas canvas, int x1, int y1, int x2, int y2);
}
