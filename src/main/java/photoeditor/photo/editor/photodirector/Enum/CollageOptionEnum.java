/*
 * Lists the collage option actions. Each constant pairs a string resource id for its label with a
 * CommunityMaterial icon.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum CollageOptionEnum {
    /**
     * BREAK is labelled with the button_back string, so its text comes from that resource rather
     * than from its constant name.
     */
    BREAK(R.string.button_back, CommunityMaterial.Icon.cmd_close),
    EDIT(R.string.edit, CommunityMaterial.Icon.cmd_account_edit),
    REPLACE(R.string.replace, CommunityMaterial.Icon.cmd_account_multiple),
    ZOOM_IN(R.string.zoom_in, CommunityMaterial.Icon.cmd_account_plus),
    ZOOM_OUT(R.string.zoom_out, CommunityMaterial.Icon.cmd_account_minus),
    /**
     * FLIP takes the flip_v label and MIRROR the flip_h label. Check these ids when tying either
     * constant to a direction.
     */
    FLIP(R.string.flip_v, CommunityMaterial.Icon.cmd_flip_to_back),
    MIRROR(R.string.flip_h, CommunityMaterial.Icon.cmd_flip_to_front),
    ROTATE(R.string.rotate, CommunityMaterial.Icon.cmd_format_rotate_90),
    CIRCULAR(R.string.circular, CommunityMaterial.Icon.cmd_blur_radial);

    public final int name;
    public final CommunityMaterial.Icon icon;

    CollageOptionEnum(int name, CommunityMaterial.Icon icon) {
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
