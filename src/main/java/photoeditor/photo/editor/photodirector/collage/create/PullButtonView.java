/*
 * Square ImageView placed by its centre in a RelativeLayout; its side is 50 layout units converted
 * when the view is created, so the CollageUtilConfig singleton must already exist.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;

public class PullButtonView extends ImageView {
    private float size = CollageUtilConfig.getSingleton().layout2screen(50f);

    public PullButtonView(Context context) {
        super(context);

        setLayoutParams(new RelativeLayout.LayoutParams((int) size, (int) size));
    }

    public void setCentreLocation(float x, float y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Half the side is subtracted from the centre, so a 100 px side with centre (300,200)
        // gives margins 250 and 150.
        params.leftMargin = (int) (x - size / 2f);
        params.topMargin = (int) (y - size / 2f);
        requestLayout();
    }
}
