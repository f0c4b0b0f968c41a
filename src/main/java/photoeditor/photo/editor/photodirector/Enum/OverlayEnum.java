/*
 * Lists the overlay categories. Each constant pairs a string resource id for its label with a
 * CommunityMaterial icon.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum OverlayEnum {
    /**
     * All six constants reuse the label id and icon of the BGenum constant with the same name.
     */
    LIGHT(R.string.light, CommunityMaterial.Icon.cmd_flash),
    TEXTURE(R.string.texture, CommunityMaterial.Icon.cmd_format_textdirection_l_to_r),
    ART(R.string.art, CommunityMaterial.Icon.cmd_artist),
    NATURE(R.string.nature, CommunityMaterial.Icon.cmd_chili_hot),
    NIGHT(R.string.night, CommunityMaterial.Icon.cmd_chess_knight),
    COLOR(R.string.color, CommunityMaterial.Icon.cmd_format_color_fill);

     /**
      * Label resource id, separate from Enum.name().
      */
     public final int name;
    public final CommunityMaterial.Icon icon;

    OverlayEnum(int name, CommunityMaterial.Icon icon) {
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
