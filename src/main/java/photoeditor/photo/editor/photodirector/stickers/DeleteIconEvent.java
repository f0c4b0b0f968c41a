/*
 * Icon handler that ignores press and drag and removes the view's current sticker when the touch
 * is released.
 */
package photoeditor.photo.editor.photodirector.stickers;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }
}
