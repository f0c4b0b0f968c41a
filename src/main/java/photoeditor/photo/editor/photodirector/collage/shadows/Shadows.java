/*
 * Contract for shadow drawers: configure depth parameters and offsets first, then draw onto a
 * canvas.
 */
package photoeditor.photo.editor.photodirector.collage.shadows;

import android.graphics.Canvas;

public interface Shadows
{
    void onDraw(Canvas canvas);

    void setParameter(ZDepthParam param, int offsetX, int offsetY, int width, int height);
}
