package photoeditor.photo.editor.photodirector.collage.shadows;

/**
 * Elevation of the collage cell shadows: a faint, wide top shadow and a darker, tighter bottom
 * shadow, both shifted down. Alphas are 0..255, offsets and blur radii are in dp.
 */
public enum PESZDepth {
    /** The depth the collage draws its shadows with. */
    Depth3(48, 64, 8f, 3f, 12f, 4f);

    final int alphaTopShadow;
    final int alphaBottomShadow;
    final float offsetYTopShadowDp;
    final float offsetYBottomShadowDp;
    final float blurTopShadowDp;
    final float blurBottomShadowDp;

    PESZDepth(int alphaTopShadow, int alphaBottomShadow, float offsetYTopShadowDp,
              float offsetYBottomShadowDp, float blurTopShadowDp, float blurBottomShadowDp) {
        this.alphaTopShadow = alphaTopShadow;
        this.alphaBottomShadow = alphaBottomShadow;
        this.offsetYTopShadowDp = offsetYTopShadowDp;
        this.offsetYBottomShadowDp = offsetYBottomShadowDp;
        this.blurTopShadowDp = blurTopShadowDp;
        this.blurBottomShadowDp = blurBottomShadowDp;
    }
}
