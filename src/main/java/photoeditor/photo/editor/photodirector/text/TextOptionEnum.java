/*
 * Lists the text tool options, pairing a string resource id for each label with a
 * CommunityMaterial icon. TextAdapter reads both values when it binds a row.
 */
package photoeditor.photo.editor.photodirector.text;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum TextOptionEnum {

    ADD(R.string.add, CommunityMaterial.Icon.cmd_format_annotation_plus),
    EDIT(R.string.edit, CommunityMaterial.Icon.cmd_circle_edit_outline),
    COLOR(R.string.color, CommunityMaterial.Icon.cmd_format_color_text),
    FONT(R.string.font, CommunityMaterial.Icon.cmd_format_font),
    OPACITY(R.string.opacity, CommunityMaterial.Icon.cmd_eyedropper_variant);

    /**
     * A string resource id rather than the label text; it is resolved when passed to
     * TextView.setText(int).
     */
    public final int name;
    public final CommunityMaterial.Icon icon;

    TextOptionEnum(int name, CommunityMaterial.Icon icon) {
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
