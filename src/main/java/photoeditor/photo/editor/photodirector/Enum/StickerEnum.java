/*
 * Maps each sticker category to a relative path string under "stickers/", which getName returns.
 */
package photoeditor.photo.editor.photodirector.Enum;

import java.io.Serializable;

public enum StickerEnum implements Serializable {
    FLOWER("stickers/flower"), TEXT("stickers/text"), GOGGLES("stickers/goggles"), EMOJIS("stickers/emojis"), EMOJI("stickers/emoji");

    private String name;
    /**
     * Unlike Enum.name(), this returns the path, for example "stickers/emojis" for EMOJIS.
     */
    public String getName() {
        return name;
    }
    StickerEnum(String name) {
        this.name = name;
    }
}
