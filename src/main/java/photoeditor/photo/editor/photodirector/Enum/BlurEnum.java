/*
 * Lists the blur tool options. Each constant pairs a string resource id for its label with a
 * CommunityMaterial icon.
 */
package photoeditor.photo.editor.photodirector.Enum;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import photoeditor.photo.editor.photodirector.R;

public enum BlurEnum {
    BRUSH(R.string.touch_blur, CommunityMaterial.Icon.cmd_cursor_pointer),
    CIRCULAR(R.string.circular_blur,CommunityMaterial.Icon.cmd_blur_radial),
    SIZE(R.string.size, CommunityMaterial.Icon.cmd_adjust);

    /**
     * Resource id for the label. Enum.name() is unaffected and still yields BRUSH, CIRCULAR or
     * SIZE.
     */
    public final int name;
    public final CommunityMaterial.Icon icon;

    BlurEnum(int name, CommunityMaterial.Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    public CommunityMaterial.Icon getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }
}
