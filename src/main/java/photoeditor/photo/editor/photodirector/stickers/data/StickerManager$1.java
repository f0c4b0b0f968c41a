package photoeditor.photo.editor.photodirector.stickers.data;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;

class StickerManager$1 {
    /**
     * One int slot per StickerEnum constant, indexed by ordinal, all starting at zero.
     */
    static final int[] $SwitchMap$photoeditor$photo$editor$photodirector$Enum$StickerEnum = new int[StickerEnum.values().length];
}
