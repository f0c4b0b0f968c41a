/*
 * Lists the image adjustment options. Each constant pairs a string resource id for its label with
 * a CommunityMaterial icon, and values() returns them in declaration order.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum AdjustOptionEnum {
    BRIGHTNESS(R.string.brightness, CommunityMaterial.Icon.cmd_brightness_3),
    CONTRAST(R.string.contrast, CommunityMaterial.Icon.cmd_contrast_circle),
    SATURATION(R.string.saturation, CommunityMaterial.Icon.cmd_decagram),
    SHARPEN(R.string.sharpen, CommunityMaterial.Icon.cmd_circle_slice_8);

    /**
     * Holds a resource id, not text. It is separate from Enum.name(), which still returns the
     * constant's identifier.
     */
    public final int name;
    public final CommunityMaterial.Icon icon;

    AdjustOptionEnum(int name, CommunityMaterial.Icon icon) {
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
