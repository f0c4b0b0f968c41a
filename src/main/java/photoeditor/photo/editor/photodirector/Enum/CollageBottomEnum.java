/*
 * Lists the nine collage editing tools. Each constant pairs a string resource id for its label
 * with a CommunityMaterial icon, and values() returns them in declaration order.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum CollageBottomEnum {
    ADJUST(R.string.adjust, CommunityMaterial.Icon.cmd_adjust),
    BACKGROUND(R.string.background, CommunityMaterial.Icon.cmd_camera_image),
    TEMPLATE(R.string.template, CommunityMaterial.Icon.cmd_collage),
    SHADOW(R.string.shadow, CommunityMaterial.Icon.cmd_box_shadow),
    CORNER(R.string.corner, CommunityMaterial.Icon.cmd_arrow_collapse),
    FILTER(R.string.filter, CommunityMaterial.Icon.cmd_filter_variant),
    /**
     * Shares R.string.stickers with the sticker entries of the other tool enums.
     */
    STICKER(R.string.stickers, CommunityMaterial.Icon.cmd_emoticon),
    TEXT(R.string.text, CommunityMaterial.Icon.cmd_format_text),
    BRUSH(R.string.brush, CommunityMaterial.Icon.cmd_brush);

    /**
     * Label resource id, independent of Enum.name(), which returns the constant identifier such as
     * SHADOW.
     */
    public final int name;
    public final CommunityMaterial.Icon icon;

    CollageBottomEnum(int name, CommunityMaterial.Icon icon) {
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
