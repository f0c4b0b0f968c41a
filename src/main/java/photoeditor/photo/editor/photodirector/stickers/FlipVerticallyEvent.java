/*
 * Flip handler whose release flips the current sticker with direction value 2.
 */
package photoeditor.photo.editor.photodirector.stickers;

public class FlipVerticallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        // vertical
        return 2;

    }


}
