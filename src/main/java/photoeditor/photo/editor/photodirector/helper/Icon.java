/*
 * Static factories that build IconicsDrawable icons with the application instance from AppConfig
 * as their context, so callers need no Context of their own. Each method chains the icon glyph, a
 * tint, padding and a size in dp on a new drawable and returns it. Most take the tint as a color
 * resource id. getIconColorSize takes a resolved color value instead, and getToolIcon takes a
 * color state list.
 */
package photoeditor.photo.editor.photodirector.helper;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;

public class Icon {
    public static IconicsDrawable getIcon(IIcon iconName) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(R.color.grey600).paddingDp(5).sizeDp(32);
    }
    /**
     * colorListRes takes a color state list resource, so the tint can follow the state of the view
     * that shows the icon rather than staying fixed.
     */
    public static IconicsDrawable getToolIcon(IIcon iconName) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorListRes(R.color.comonent_text_color).paddingDp(7).sizeDp(32);
    }
    public static IconicsDrawable setIconForCancelAndAccept(IIcon iconName, int size) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(R.color.grey_600).paddingDp(3).sizeDp(size);
    }
    public static IconicsDrawable getNormalIcon(IIcon iconName) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(R.color.grey600).paddingDp(5).sizeDp(20);
    }

    /**
     * The tint is fixed to white whatever the caller passes. Only the size varies, so the icon
     * needs a darker background to be seen.
     */
    public static IconicsDrawable getIconwithSize(IIcon iconName,int size) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(R.color.white).paddingDp(5).sizeDp(size);
    }

    public static IconicsDrawable getIconWithColor(IIcon iconName, int iconColor) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(iconColor).paddingDp(5).sizeDp(25);
    }
    public static IconicsDrawable getIconWithColorSize(IIcon iconName, int iconColor, int size) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(iconColor).paddingDp(5).sizeDp(size);
    }

    /**
     * Unlike the colorRes variants, color() expects an already resolved ARGB int. Passing an
     * R.color id here would be read as a raw color value.
     */
    public static IconicsDrawable getIconColorSize(IIcon iconName, int iconColor, int size) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).color(iconColor).paddingDp(8).sizeDp(size);
    }
    public static IconicsDrawable getIcons(IIcon iconName) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).colorRes(R.color.grey600).sizeDp(15);
    }
    /**
     * iconColor goes to backgroundColor as a color value, while the glyph itself is tinted white.
     * The 50dp corner radius exceeds half of the 40dp size, so the background is fully rounded.
     */
    public static IconicsDrawable getIconWithWhiteColor(IIcon iconName, int iconColor) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).roundedCornersDp(50).backgroundColor(iconColor).colorRes(R.color.white).paddingDp(10).sizeDp(40);
    }
    public static IconicsDrawable setNormalIconWithCicle(IIcon iconName, int iconColor) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).roundedCornersDp(50).backgroundColor(iconColor).colorRes(R.color.white).paddingDp(7).backgroundColorRes(iconColor).sizeDp(24);
    }
    /**
     * Sets no size, padding or tint, so everything except the white background falls back to
     * IconicsDrawable's defaults.
     */
    public static IconicsDrawable Icons(IIcon iconName) {
        return new IconicsDrawable(AppConfig.getInstance())
                .icon(iconName).backgroundColorRes(R.color.white);
    }
}
