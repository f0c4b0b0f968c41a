/*
 * Flip handler whose release flips the current sticker with direction value 1.
 */
package photoeditor.photo.editor.photodirector.stickers;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        // horizontal
        return 1;

    }


}
