/*
 * Resizes the collage frame to a 1:1 square and rescales the collage to fit it. The frame view and
 * the default background both become longestEdge on each side, and the collage is scaled on each
 * axis by the new size over its own size plus padding on both sides.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.collage.create.CollageView;
import photoeditor.photo.editor.photodirector.widget.Scaling;

public class Scaling1 implements Scaling {
    @Override
    public void operate(View view, int longestEdge, CollageView collageView, View defaultBg) {
        // view must sit in a RelativeLayout and defaultBg in a FrameLayout, or the casts throw
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = longestEdge;
        params.height = longestEdge;

        //长宽比 1:1 调整view的大小 定位
        int viewW = params.width;
        int viewH = params.height;
        // Example: longestEdge 1000, collage height 800 and padding 10 give scaleY = 1000 / (800 +
        // 20) ≈ 1.22; the float divisor keeps the fraction.
        float scaleY = viewH /(collageView.getHeight()+collageView.getPaddingLayout()*2.0f);
        float scaleX =  viewW/(collageView.getWidth()+collageView.getPaddingLayout()*2.0f);
        collageView.scalingToY(scaleY);
        collageView.scalingToX(scaleX);

        //defaultBg调整为1:1
        FrameLayout.LayoutParams bgParam = (FrameLayout.LayoutParams)defaultBg.getLayoutParams();
        bgParam.width = longestEdge;
        bgParam.height = longestEdge;
        defaultBg.requestLayout();
    }
}
