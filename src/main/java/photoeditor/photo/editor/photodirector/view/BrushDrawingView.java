package photoeditor.photo.editor.photodirector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.brush.BrushViewChangeListener;

/**
 * Finger drawing over the photo.
 * <p>
 * Without an image (Brush tool, collage brush) it paints strokes in the brush colour, or with
 * brushEraser() erases them, on its own transparent layer; nothing happens until drawing mode is
 * switched on.
 * <p>
 * With an image set (Blur and Overlay tools) the image is drawn stretched to the view, an overlay
 * texture set by removeAndSet is blended over it (setOverlayType, setOverlayOpacity), and every
 * touch erases the top layer, the overlay when there is one, else the image, so that what lies
 * under the view shows through. setBrushDrawingEMode(true) stops touches from erasing.
 * <p>
 * Strokes of both kinds share one undo/redo history. The view keeps its drawing cache enabled,
 * because the editor's Overlay Apply reads it.
 */
public class BrushDrawingView extends View {
    /**
     * Blend modes of setOverlayType, by index: 0 normal, 1 multiply, 2 screen, 3 overlay, 4 darken,
     * 5 lighten, 6 add. Other values blend as normal.
     */
    private static final PorterDuff.Mode[] OVERLAY_MODES = {PorterDuff.Mode.SRC_OVER, PorterDuff.Mode.MULTIPLY,
            PorterDuff.Mode.SCREEN, PorterDuff.Mode.OVERLAY, PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN,
            PorterDuff.Mode.ADD};

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redoStrokes = new ArrayList<>();
    private Stroke current;
    private float lastX, lastY;

    private boolean brushDrawingMode;
    private boolean eraserMode;
    /**
     * Over an image: true means touches do not erase.
     */
    private boolean noEraseMode;
    private float brushSize = 25;
    private float eraserSize = 50;
    private int brushBlurSize = 25;
    private int opacity = 100;
    private int brushColor = Color.BLACK;
    private int eraserColor = Color.WHITE;

    private Bitmap image;
    private Bitmap overlay;
    private int overlayAlpha = 100;
    private PorterDuff.Mode overlayMode = PorterDuff.Mode.SRC_OVER;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();

    private boolean pointerRemoved;
    private boolean hasPointer;
    private float pointerX, pointerY;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BrushViewChangeListener brushViewChangeListener;

    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(3);
    }

    public void setBrushViewChangeListener(BrushViewChangeListener listener) {
        brushViewChangeListener = listener;
    }

    /**
     * true paints with the pencil (and ends erasing); false ignores touches when no image is set.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
        eraserMode = false;
    }

    public boolean getBrushDrawingMode() {
        return brushDrawingMode;
    }

    /**
     * Touches erase the strokes drawn so far.
     */
    public void brushEraser() {
        brushDrawingMode = true;
        eraserMode = true;
    }

    /**
     * Over an image: false (the default) lets touches erase, true stops them.
     */
    public void setBrushDrawingEMode(boolean noErase) {
        noEraseMode = noErase;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public float getBrushSize() {
        return brushSize;
    }

    /**
     * Pencil opacity, 0 to 100.
     */
    public void setOpacity(int opacity) {
        this.opacity = Math.max(0, Math.min(100, opacity));
    }

    public int getOpacity() {
        return opacity;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushEraserSize(float size) {
        eraserSize = size;
    }

    public float getEraserSize() {
        return eraserSize;
    }

    /**
     * Colour of the pointer ring while erasing.
     */
    public void setBrushEraserColor(int color) {
        eraserColor = color;
    }

    /**
     * Width of the strokes that erase the image in the Blur tool.
     */
    public void setBrushBlurSize(int size) {
        brushBlurSize = size;
    }

    /**
     * The image drawn under the overlay, stretched to the view. Touches then erase instead of
     * paint.
     */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    /**
     * Replaces the overlay texture, which is stretched over the image.
     */
    public void removeAndSet(Bitmap bitmap) {
        overlay = bitmap;
        invalidate();
    }

    /**
     * Blend mode of the overlay, an index into OVERLAY_MODES.
     */
    public void setOverlayType(int type) {
        overlayMode = type >= 0 && type < OVERLAY_MODES.length ? OVERLAY_MODES[type] : PorterDuff.Mode.SRC_OVER;
        invalidate();
    }

    /**
     * Alpha of the overlay, 0 to 255.
     */
    public void setOverlayOpacity(int alpha) {
        overlayAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    /**
     * true hides the ring that marks the last touch, so it is not captured; false shows it.
     */
    public void removePointer(boolean remove) {
        pointerRemoved = remove;
        invalidate();
    }

    /**
     * Drops the strokes, their redo history, the image and the overlay, and shows the pointer
     * again at the next touch.
     */
    public void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        current = null;
        image = null;
        overlay = null;
        noEraseMode = false;
        hasPointer = false;
        pointerRemoved = false;
        invalidate();
    }

    /**
     * Takes back the last stroke; true while more strokes remain.
     */
    public boolean undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            if (brushViewChangeListener != null) {
                brushViewChangeListener.onViewRemoved(this);
            }
            invalidate();
        }
        return !strokes.isEmpty();
    }

    /**
     * Brings back the last stroke taken back; true while more can be brought back.
     */
    public boolean redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            if (brushViewChangeListener != null) {
                brushViewChangeListener.onViewAdd(this);
            }
            invalidate();
        }
        return !redoStrokes.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onImage = image != null;
        if (onImage ? noEraseMode : !brushDrawingMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                redoStrokes.clear();
                current = new Stroke(onImage, newStrokePaint(onImage));
                current.path.moveTo(x, y);
                strokes.add(current);
                if (brushViewChangeListener != null) {
                    brushViewChangeListener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                    if (brushViewChangeListener != null) {
                        brushViewChangeListener.onViewAdd(this);
                        brushViewChangeListener.onStopDrawing();
                    }
                }
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        pointerX = x;
        pointerY = y;
        hasPointer = true;
        invalidate();
        return true;
    }

    private float strokeWidth(boolean onImage) {
        if (onImage) {
            return overlay != null ? brushSize : brushBlurSize;
        }
        return eraserMode ? eraserSize : brushSize;
    }

    private Paint newStrokePaint(boolean onImage) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth(onImage));
        if (onImage || eraserMode) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(brushColor);
            paint.setAlpha(Color.alpha(brushColor) * opacity / 100);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        if (image != null && !image.isRecycled()) {
            int save = canvas.saveLayer(bounds, null);
            canvas.drawBitmap(image, null, bounds, bitmapPaint);
            if (overlay != null && !overlay.isRecycled()) {
                overlayPaint.setXfermode(new PorterDuffXfermode(overlayMode));
                overlayPaint.setAlpha(overlayAlpha);
                canvas.saveLayer(bounds, overlayPaint);
                canvas.drawBitmap(overlay, null, bounds, bitmapPaint);
            }
            drawStrokes(canvas, true);
            canvas.restoreToCount(save);
        }
        int save = canvas.saveLayer(bounds, null);
        drawStrokes(canvas, false);
        canvas.restoreToCount(save);
        if (hasPointer && !pointerRemoved) {
            boolean erasing = image != null || eraserMode;
            pointerPaint.setColor(erasing ? eraserColor : brushColor);
            canvas.drawCircle(pointerX, pointerY, strokeWidth(image != null) / 2, pointerPaint);
        }
    }

    private void drawStrokes(Canvas canvas, boolean onImage) {
        for (Stroke stroke : strokes) {
            if (stroke.onImage == onImage) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
    }

    /**
     * One finger stroke; onImage strokes erase the image or overlay, the others are the brush's.
     */
    private static class Stroke {
        final Path path = new Path();
        final boolean onImage;
        final Paint paint;

        Stroke(boolean onImage, Paint paint) {
            this.onImage = onImage;
            this.paint = paint;
        }
    }
}
