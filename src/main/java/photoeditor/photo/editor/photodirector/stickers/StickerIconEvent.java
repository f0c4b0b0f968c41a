/*
 * Touch callbacks for down, up and move, each given the StickerView to act on and the MotionEvent.
 */
package photoeditor.photo.editor.photodirector.stickers;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);
}
