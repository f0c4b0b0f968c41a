/*
 * A selectable thumbnail tile for one collage layout, built from view_icon_collage: a background
 * image, a container for content, a selection mask and a shadow view. Single-argument addView and
 * removeAllViews go to the container rather than to this layout, setSelected toggles the mask, and
 * setPuzzle hands a CollageViewer to the shadow view. recycle frees the background bitmap and must
 * come last, since setBgBitmap needs bgImage.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.collage.view.ShadowBackgroundView;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class IconCollageView extends RelativeLayout {

    private RelativeLayout conteneur;
    private ImageView bgImage;
    private View.OnClickListener listener;
    private View selectMask;
    private ShadowBackgroundView icon_shadow_view;
    private CollageViewer collageViewer;
    public IconCollageView(Context context) {
        super(context);
        iniView();
    }

    private void iniView(){
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_icon_collage, this, true);
        bgImage = findViewById(R.id.bg_image);
        conteneur = findViewById(R.id.conteneur);
        selectMask =  findViewById(R.id.selected_mask);
        icon_shadow_view = findViewById(R.id.icon_shadow_view);
        // Small screens get fixed sizes, all centered: 57dp for the background and mask, 55dp for
        // the container and shadow.
        if(Utility.isMinScreen()){
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams
                    (MobResolutionInfoUtil.dp2px(getContext(),57.0f), MobResolutionInfoUtil.dp2px(getContext(),57.0f));
            bgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            bgImage.setLayoutParams(bgParams);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams
                    (MobResolutionInfoUtil.dp2px(getContext(),55.0f), MobResolutionInfoUtil.dp2px(getContext(),55.0f));
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            conteneur.setLayoutParams(containerParams);
            RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams
                    (MobResolutionInfoUtil.dp2px(getContext(),57.0f), MobResolutionInfoUtil.dp2px(getContext(),57.0f));
            maskParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            selectMask.setLayoutParams(maskParams);
            // This shares containerParams with conteneur, so a later change to that params object
            // affects both views.
            icon_shadow_view.setLayoutParams(containerParams);
        }

    }

    @Override
    public void addView(View child) {
        // The one-argument addView is redirected into the container and dropped while conteneur is
        // null; the other addView overloads are not overridden and still add to this layout
        // directly.
        if(conteneur!=null)
        conteneur.addView(child);
    }

    public void setPuzzle(CollageViewer collageViewer) {
        this.collageViewer = collageViewer;
        icon_shadow_view.setPuzzle(collageViewer);
    }
    public void setShadowVisibility(int visibility){
        // Hardware rendering is turned off on the shadow view before it is shown or hidden, on
        // every call.
        icon_shadow_view.disableHardwareRendering(icon_shadow_view);
        icon_shadow_view.setVisibility(visibility);
    }
    public void setBgBitmap(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so isSelected() and selector drawables of this view do
        // not follow; only the mask shows the state. INVISIBLE keeps the mask's space in the
        // layout.
        if (selected) {
            selectMask.setVisibility(View.VISIBLE);
        } else {
            selectMask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void removeAllViews() {
        // Only the container is cleared; the background, mask and shadow views stay in place.
        if(conteneur!=null)
        conteneur.removeAllViews();
    }

    public void recycle() {
        UtilsBitmap.RecycleImageView(bgImage);
        // After this, setBgBitmap would throw on the null bgImage, so recycle must be the last
        // call that touches the background.
        bgImage = null;
    }
}
