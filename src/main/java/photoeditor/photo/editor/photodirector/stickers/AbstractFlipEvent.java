/*
 * Icon handler base that ignores press and drag and, on release, flips the view's current sticker
 * in the direction a subclass supplies through getFlipDirection.
 */
package photoeditor.photo.editor.photodirector.stickers;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    protected abstract int getFlipDirection();

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

}
