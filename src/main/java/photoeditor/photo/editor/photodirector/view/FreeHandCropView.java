/*
 * Each frame draws the bitmap stretched over the whole view and then the traced path as a dashed
 * white stroke. Touch events build that path in view coordinates and count its points. When the
 * finger lifts, the path is closed, and only a stroke of more than two points opens the dialog.
 * Confirming maps a copy of the path into bitmap pixels, masks and crops the bitmap with it, and
 * stores the result in a static field that every instance shares. The one path field is used by
 * touch handling, drawing and both dialog answers.
 */
package photoeditor.photo.editor.photodirector.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import photoeditor.photo.editor.photodirector.R;

/**
 * Freehand cut-out: shows the bitmap stretched to the view, lets the finger trace an outline and,
 * when the finger lifts, asks to confirm. Confirming cuts the traced region out of the bitmap,
 * transparent outside the outline and cropped to its bounds, keeps it in a static cache
 * (getBitmapFromMemCache) and tells the listener; declining clears the outline.
 */
@SuppressLint("ViewConstructor")
public class FreeHandCropView extends View {
    /**
     * Static, so the last cut-out outlives this view and is shared by all instances; each confirm
     * replaces the reference.
     */
    private static Bitmap memCache;

    private final Bitmap bitmap;
    private final ImageCropListener listener;
    /**
     * The outline in view coordinates; it is reset on each touch-down, after a tap and when the
     * dialog is declined.
     */
    private final Path path = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Points of the current stroke: one for the touch-down, one per move and one for the lift.
     */
    private int points;

    public FreeHandCropView(Context context, Bitmap bitmap, ImageCropListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    /**
     * The last confirmed cut-out, or null before the first.
     */
    public static Bitmap getBitmapFromMemCache() {
        return memCache;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is stretched with no aspect kept, so cutOut must scale x and y separately.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        canvas.drawPath(path, linePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                points = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points++;
                break;
            // The lift point is added before close(), which joins it back to the touch-down point.
            // Touch-down, one move and lift give three points and open the dialog; touch-down and
            // lift alone give two and clear the path.
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                path.close();
                // A tap or a stroke of two points encloses nothing.
                if (++points > 2) {
                    showConfirmDialog();
                } else {
                    path.reset();
                }
                break;
            default:
                break;
        }
        // Redraws after every event, so the stroke shows as it grows.
        invalidate();
        // Returning true keeps the move and lift events of the gesture coming to this view.
        return true;
    }

    private void showConfirmDialog() {
        // Not cancelable, so back or an outside tap cannot dismiss it; only one of the two buttons
        // closes it.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.free_hand_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // The cut-out is stored before the listener runs, so the listener can read it
                    // through getBitmapFromMemCache.
                    memCache = cutOut();
                    listener.onClickDialogPositiveButton();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    path.reset();
                    invalidate();
                    listener.onClickDialogNegativeButton();
                })
                .show();
    }

    /**
     * The traced region of the bitmap, in bitmap pixels, transparent outside the outline.
     */
    private Bitmap cutOut() {
        Matrix toBitmap = new Matrix();
        // Example: a 2000x1000 bitmap in a 1000x500 view gives scale 2 on both axes, so the view
        // point (100, 50) maps to (200, 100). Math.max(1, …) avoids a division by zero in a view
        // with no size.
        toBitmap.setScale((float) bitmap.getWidth() / Math.max(1, getWidth()),
                (float) bitmap.getHeight() / Math.max(1, getHeight()));
        // Works on a copy, so the on-screen path stays in view coordinates.
        Path outline = new Path(path);
        outline.transform(toBitmap);
        RectF pathBounds = new RectF();
        outline.computeBounds(pathBounds, true);
        Rect crop = new Rect();
        // roundOut widens to whole pixels so the anti-aliased edge of the outline is not clipped.
        pathBounds.roundOut(crop);
        // When the outline misses the bitmap entirely, intersect leaves crop unchanged and returns
        // false, so the full bitmap size is used instead.
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // ARGB_8888 gives the area outside the outline room to stay transparent.
        Bitmap result = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts drawing so the crop's top-left corner lands at (0, 0) of the result.
        canvas.translate(-crop.left, -crop.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A default Paint fills with opaque black, which paints the outline as an alpha mask.
        canvas.drawPath(outline, paint);
        // SRC_IN keeps bitmap pixels only where the mask has alpha and scales them by it, so the
        // anti-aliased edge becomes partly transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Answers of the confirm dialog.
     */
    public interface ImageCropListener {
        void onClickDialogPositiveButton();

        void onClickDialogNegativeButton();
    }
}
