/*
 * Lists the thirteen editing tools. Each constant pairs a string resource id for its label with a
 * CommunityMaterial icon, in the order values() returns them.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum BottomEnum {
    FILTER(R.string.filter, CommunityMaterial.Icon.cmd_filter),
    ADJUST(R.string.adjust, CommunityMaterial.Icon.cmd_adjust),
    LOOKS(R.string.looks, CommunityMaterial.Icon.cmd_auto_fix),
    /**
     * STICKER uses the plural stickers label, the same resource id that the other enums here use
     * for their sticker entries.
     */
    STICKER(R.string.stickers, CommunityMaterial.Icon.cmd_emoticon_happy),
    BRUSH(R.string.brush, CommunityMaterial.Icon.cmd_format_paint),
    TEXT(R.string.text, CommunityMaterial.Icon.cmd_format_text),
    ROTATE(R.string.rotate, CommunityMaterial.Icon.cmd_format_rotate_90),
    CROP(R.string.crop, CommunityMaterial.Icon.cmd_crop_free),
    BLUR(R.string.blur, CommunityMaterial.Icon.cmd_blur),
    FREEHAND(R.string.freeHand, CommunityMaterial.Icon.cmd_gesture_tap),
    SQUARE(R.string.square, CommunityMaterial.Icon.cmd_crop_square),
    MIRROR(R.string.mirror,  CommunityMaterial.Icon.cmd_border_all),
    OVERLAY(R.string.overlay, CommunityMaterial.Icon.cmd_arrange_bring_forward);

    /**
     * Label resource id. Reordering the constants changes ordinal() and the order of values(), so
     * any code that indexes by position would get a different tool.
     */
    public final int name;
    public final CommunityMaterial.Icon icon;

    BottomEnum(int name, CommunityMaterial.Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    public int getName() {
        return name;
    }

    public CommunityMaterial.Icon getIcon() {
        return icon;
    }
}
