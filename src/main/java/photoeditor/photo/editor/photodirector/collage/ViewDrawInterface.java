/*
 * Renders a collage cell itself, either on screen or into an output bitmap scaled from the view
 * size.
 */
package photoeditor.photo.editor.photodirector.collage;

import android.graphics.Canvas;

public interface ViewDrawInterface {

    void drawInView(Canvas canvas);

    void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight);
}
