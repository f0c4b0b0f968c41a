/*
 * Lists the background and decoration choices. Each constant pairs a string resource id for its
 * label with a CommunityMaterial icon, and values() returns the fourteen constants in declaration
 * order.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum BGenum {
    GALLERY(R.string.gallery, CommunityMaterial.Icon.cmd_camera_image),
    BLUR(R.string.blur, CommunityMaterial.Icon.cmd_blur_radial),
    FLOWER(R.string.flower, CommunityMaterial.Icon.cmd_flower),
    COLOR(R.string.color, CommunityMaterial.Icon.cmd_format_color_fill),
    ART(R.string.art, CommunityMaterial.Icon.cmd_artist),
    INTERIOR(R.string.interior, CommunityMaterial.Icon.cmd_file_image),
    NATURE(R.string.nature, CommunityMaterial.Icon.cmd_chili_hot),
    LIGHT(R.string.light, CommunityMaterial.Icon.cmd_flash),
    NIGHT(R.string.night, CommunityMaterial.Icon.cmd_chess_knight),
    TEXTURE(R.string.texture, CommunityMaterial.Icon.cmd_format_textdirection_l_to_r),
    STICKERS(R.string.stickers, CommunityMaterial.Icon.cmd_emoticon),
    /**
     * TEXT and OVERLAY share the cmd_format_text icon, so only their label ids tell them apart.
     * Code that matches on the icon cannot distinguish these two.
     */
    TEXT(R.string.text, CommunityMaterial.Icon.cmd_format_text),
    TYPE(R.string.type, CommunityMaterial.Icon.cmd_diamond),
    OVERLAY(R.string.overlay, CommunityMaterial.Icon.cmd_format_text);

    /**
     * A string resource id, distinct from the built-in Enum.name(), which returns the constant
     * identifier.
     */
    public final int name;
    public final CommunityMaterial.Icon icon;

    BGenum(int name, CommunityMaterial.Icon icon) {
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
