/*
 * A drag-preview copy of a collage cell, made by ImageViewLayout.clonetoSwitchLeds while two cells
 * are being swapped. It draws the source cell's bitmap through that cell's live image matrix and
 * consumes every touch. Its edge callbacks move the whole view instead of resizing it. Only the
 * magnitude of each offset is used, so top and left always shift it up or left and right and
 * bottom always shift it down or right.
 */
package photoeditor.photo.editor.photodirector.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;

public class SwitchLedsView extends ImageViewLayout {
    /**
     * The cell this preview was copied from. onDraw reads its image matrix, so it must be set
     * before the first draw; clonetoSwitchLeds does this.
     */
    private ImageViewLayout imageViewLayout;

    public SwitchLedsView(Context context) {
        super(context, null);
    }

    public SwitchLedsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor applies FIT_XY. The one-argument constructor, which
        // clonetoSwitchLeds uses, leaves the scale type unchanged.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void changeTopMobile(float y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Math.abs fixes the direction: y of 5 or -5 both lower topMargin by 5. This moves the
        // view up without touching its size, unlike the resizing done in ImageViewLayout.
        lp.topMargin = lp.topMargin - (int) Math.abs(y);
        this.setLayoutParams(lp);
    }

    @Override
    public void changeLeftMobile(float x) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        lp.leftMargin = lp.leftMargin - (int) Math.abs(x);
        this.setLayoutParams(lp);
    }

    @Override
    public void changeRightMobile(float x) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Shifts the view right by widening the left margin; its width is left unchanged.
        lp.leftMargin = lp.leftMargin + (int) Math.abs(x);
        this.setLayoutParams(lp);
    }

    @Override
    public void changeBottomMobile(float y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        lp.topMargin = lp.topMargin + (int) Math.abs(y);
        this.setLayoutParams(lp);
    }

    public ImageViewLayout getImageViewLayout() {
        return imageViewLayout;
    }

    public void setImageViewLayout(ImageViewLayout imageViewLayout) {
        this.imageViewLayout = imageViewLayout;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = this.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled() && canvas != null) {
            // Draws with the source cell's matrix rather than this view's own, so the preview
            // shows the image panned and zoomed exactly as the original.
            canvas.drawBitmap(bitmap, imageViewLayout.getImageMatrix(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event so the preview never pans or zooms itself and touches don't reach
        // views beneath it.
        return true;
    }
}
