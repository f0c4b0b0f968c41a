/*
 * Flip handler whose release flips the current sticker with direction value 3.
 */
package photoeditor.photo.editor.photodirector.stickers;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        // horizontal and vertical
        return 3;
    }



}
