/*
 * Lists the freehand tool's background choices. Each constant pairs a string resource id for its
 * label with a CommunityMaterial icon, and values() returns the seven constants in declaration
 * order.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum FreeHandEnum {
    BGIMAGE(R.string.bgImage, CommunityMaterial.Icon.cmd_camera_image),
    BGCOLOR(R.string.bgColor, CommunityMaterial.Icon.cmd_format_color_fill),
    /**
     * FLOWER, ART, INTERIOR, NATURE and NIGHT have the same label id and icon as the BGenum
     * constants of the same name.
     */
    FLOWER(R.string.flower, CommunityMaterial.Icon.cmd_flower),
    ART(R.string.art, CommunityMaterial.Icon.cmd_artist),
    INTERIOR(R.string.interior, CommunityMaterial.Icon.cmd_file_image),
    NATURE(R.string.nature, CommunityMaterial.Icon.cmd_chili_hot),
    NIGHT(R.string.night, CommunityMaterial.Icon.cmd_chess_knight);

    public final int name;
    public final CommunityMaterial.Icon icon;

    FreeHandEnum(int name, CommunityMaterial.Icon icon) {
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
