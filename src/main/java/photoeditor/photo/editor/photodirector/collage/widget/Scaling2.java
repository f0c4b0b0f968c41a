/*
 * Resizes the collage frame to a 3:4 portrait shape and rescales the collage to match. The frame
 * and default background become three quarters of longestEdge wide and longestEdge tall, and each
 * axis of the collage is scaled by the new size over its current size plus twice the padding.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.collage.create.CollageView;
import photoeditor.photo.editor.photodirector.widget.Scaling;

public class Scaling2 implements Scaling {
    @Override
    public void operate(View view, int longestEdge, CollageView collageView, View defaultBg) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Example: longestEdge 1001 gives width (int)750.75 = 750 and height 1001; the cast
        // truncates and never rounds up. w and h are reused below so the background matches
        // exactly.
        int w = params.width = (int) (longestEdge * 3.0f / 4.0f);
        int h = params.height = longestEdge;

        //3:4 调整view的大小 定位
        int viewW = params.width;
        int viewH = params.height;
        float scaleY = viewH /(collageView.getHeight()+collageView.getPaddingLayout()*2.0f);
        float scaleX =  viewW/(collageView.getWidth()+collageView.getPaddingLayout()*2.0f);
        collageView.scalingToY(scaleY);
        collageView.scalingToX(scaleX);

        //defaultBg调整为3:4
        FrameLayout.LayoutParams bgParam = (FrameLayout.LayoutParams)defaultBg.getLayoutParams();
        bgParam.width = w;
        bgParam.height = h;
        defaultBg.requestLayout();
    }
}
