package photoeditor.photo.editor.photodirector.collage.shadows;

import android.content.Context;

/**
 * The values of one PESZDepth in pixels, as the shadow drawers read them. The export scales the
 * pixel values to the output size after initZDepth.
 */
public class ZDepthParam {
    public int mAlphaTopShadow;
    public int mAlphaBottomShadow;
    public float mOffsetYTopShadowPx;
    public float mOffsetYBottomShadowPx;
    public float mBlurTopShadowPx;
    public float mBlurBottomShadowPx;

    public void initZDepth(Context context, PESZDepth zDepth) {
        float density = context.getResources().getDisplayMetrics().density;
        mAlphaTopShadow = zDepth.alphaTopShadow;
        mAlphaBottomShadow = zDepth.alphaBottomShadow;
        mOffsetYTopShadowPx = zDepth.offsetYTopShadowDp * density;
        mOffsetYBottomShadowPx = zDepth.offsetYBottomShadowDp * density;
        mBlurTopShadowPx = zDepth.blurTopShadowDp * density;
        mBlurBottomShadowPx = zDepth.blurBottomShadowDp * density;
    }
}
