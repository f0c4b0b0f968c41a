/*
 * Resizes the collage frame to a 5:4 landscape shape and rescales the collage to match. The frame
 * and default background become longestEdge wide and four fifths of it tall, and each axis of the
 * collage is scaled by the new size over its current size plus twice the padding.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.collage.create.CollageView;
import photoeditor.photo.editor.photodirector.widget.Scaling;

public class Scaling5 implements Scaling {
    @Override
    public void operate(View view, int longestEdge, CollageView collageView, View defaultBg) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = longestEdge;
        // Example: longestEdge 1000 gives width 1000 and height 800; a fractional height is
        // truncated by the cast, and h is reused so the background matches.
        int h = params.height = (int) (longestEdge * 4.0f / 5.0f);

        //5:4 调整view的大小 定位
        int viewW = params.width;
        int viewH = params.height;
        float scaleY = viewH /(collageView.getHeight()+collageView.getPaddingLayout()*2.0f);
        float scaleX =  viewW/(collageView.getWidth()+collageView.getPaddingLayout()*2.0f);
        collageView.scalingToY(scaleY);
        collageView.scalingToX(scaleX);

        //defaultBg调整为5:4
        FrameLayout.LayoutParams bgParam = (FrameLayout.LayoutParams)defaultBg.getLayoutParams();
        bgParam.width = longestEdge;
        bgParam.height = h;
        defaultBg.requestLayout();

    }
}
