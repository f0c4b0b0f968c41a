/*
 * Lists the brush panel options. Each constant pairs a string resource id with a CommunityMaterial
 * icon.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum BrushEnum {

    /**
     * PENCIL shares R.string.brush with BottomEnum.BRUSH, so both show the same label text.
     */
    PENCIL(R.string.brush, CommunityMaterial.Icon.cmd_brush),
    ERASER(R.string.eraser, CommunityMaterial.Icon.cmd_eraser),
    SIZE(R.string.size, CommunityMaterial.Icon.cmd_adjust),
    COLOR(R.string.color, CommunityMaterial.Icon.cmd_format_color_fill);

    public final int name;
    public final CommunityMaterial.Icon icon;

    BrushEnum(int name, CommunityMaterial.Icon icon) {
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
