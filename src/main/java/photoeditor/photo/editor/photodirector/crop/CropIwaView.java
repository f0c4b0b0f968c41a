package photoeditor.photo.editor.photodirector.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import photoeditor.photo.editor.photodirector.crop.config.ConfigChangeListener;
import photoeditor.photo.editor.photodirector.crop.config.CropIwaConfig;
import photoeditor.photo.editor.photodirector.crop.config.CropIwaOverlayConfig;
import photoeditor.photo.editor.photodirector.crop.config.CropIwaSaveConfig;

/**
 * Shows an image fitted to the view with a crop frame over it. The frame is moved by dragging
 * inside it and resized by dragging a corner: it keeps the chosen aspect ratio, or changes freely
 * when the overlay config has dynamic crop on. Applying the overlay config starts a new frame of
 * the chosen ratio, centred. crop() writes the framed part of the image at once.
 */
public class CropIwaView extends View implements ConfigChangeListener {
    /**
     * A new frame spans this share of the largest frame of its ratio that fits the image.
     */
    private static final float FRAME_SCALE = 0.8f;
    private static final int NONE = -1, MOVE = 4;

    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig();
    private final CropIwaConfig imageConfig = new CropIwaConfig();
    private Uri imageUri;
    private Bitmap image;
    /**
     * The crop frame in the image's own pixels, so the crop does not depend on the view's size.
     */
    private final RectF frame = new RectF();
    /**
     * Where the image is drawn in the view.
     */
    private final RectF imageRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint();
    private final float density;
    /**
     * What the finger holds: NONE, MOVE, or a corner 0..3 (left-top, right-top, right-bottom,
     * left-bottom).
     */
    private int grabbed = NONE;
    private float lastX, lastY;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropIwaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.WHITE);
        overlayConfig.addConfigChangeListener(this);
    }

    /**
     * Loads the image through the content resolver and frames it by the current overlay config.
     * An image that cannot be read leaves the view empty.
     */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        image = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        resetFrame();
        invalidate();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public CropIwaConfig configureImage() {
        return imageConfig;
    }

    @Override
    public void onConfigChanged() {
        resetFrame();
        invalidate();
    }

    /**
     * Writes the framed part of the image as a JPEG to the destination file (a file Uri) before
     * returning. Without an image nothing is written.
     */
    public void crop(CropIwaSaveConfig saveConfig) {
        if (image == null || frame.isEmpty()) {
            return;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.max(1, Math.min(Math.round(frame.width()), image.getWidth() - left));
        int height = Math.round(frame.height());
        AspectRatio ratio = overlayConfig.getAspectRatio();
        if (ratio != null && !overlayConfig.isDynamicCrop()) {
            // Derived from the width, so rounding keeps the output on the ratio.
            height = Math.round(width / ratio.getRatio());
        }
        height = Math.max(1, Math.min(height, image.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(image, left, top, width, height);
        try (OutputStream out = new FileOutputStream(saveConfig.getDstUri().getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isFixedRatio() {
        return overlayConfig.getAspectRatio() != null && !overlayConfig.isDynamicCrop();
    }

    private void resetFrame() {
        if (image == null) {
            frame.setEmpty();
            return;
        }
        float w = image.getWidth(), h = image.getHeight();
        AspectRatio ratio = overlayConfig.getAspectRatio();
        if (ratio == null) {
            frame.set(0, 0, w, h);
            return;
        }
        float frameW = w, frameH = w / ratio.getRatio();
        if (frameH > h) {
            frameH = h;
            frameW = h * ratio.getRatio();
        }
        frameW *= FRAME_SCALE;
        frameH *= FRAME_SCALE;
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
    }

    /**
     * Fits the image into the view, centred; false while there is no image or no size.
     */
    private boolean updateImageRect() {
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (image == null || availW <= 0 || availH <= 0) {
            return false;
        }
        float scale = Math.min((float) availW / image.getWidth(), (float) availH / image.getHeight());
        float shownW = image.getWidth() * scale, shownH = image.getHeight() * scale;
        float left = getPaddingLeft() + (availW - shownW) / 2;
        float top = getPaddingTop() + (availH - shownH) / 2;
        imageRect.set(left, top, left + shownW, top + shownH);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageRect()) {
            return;
        }
        canvas.drawBitmap(image, null, imageRect, null);
        if (frame.isEmpty()) {
            return;
        }
        float scale = imageRect.width() / image.getWidth();
        RectF shown = new RectF(imageRect.left + frame.left * scale, imageRect.top + frame.top * scale,
                imageRect.left + frame.right * scale, imageRect.top + frame.bottom * scale);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, shown.top, dimPaint);
        canvas.drawRect(imageRect.left, shown.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, shown.top, shown.left, shown.bottom, dimPaint);
        canvas.drawRect(shown.right, shown.top, imageRect.right, shown.bottom, dimPaint);
        canvas.drawRect(shown, framePaint);
        float c = 4 * density;
        float[] xs = {shown.left, shown.right, shown.right, shown.left};
        float[] ys = {shown.top, shown.top, shown.bottom, shown.bottom};
        for (int i = 0; i < 4; i++) {
            canvas.drawRect(xs[i] - c, ys[i] - c, xs[i] + c, ys[i] + c, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame.isEmpty() || !updateImageRect()) {
            return false;
        }
        float scale = imageRect.width() / image.getWidth();
        float x = (event.getX() - imageRect.left) / scale;
        float y = (event.getY() - imageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabbed = findCorner(x, y, 24 * density / scale);
                if (grabbed == NONE && frame.contains(x, y)) {
                    grabbed = MOVE;
                }
                lastX = x;
                lastY = y;
                return grabbed != NONE;
            case MotionEvent.ACTION_MOVE:
                if (grabbed == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (grabbed != NONE) {
                    resizeFrame(grabbed, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                grabbed = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * The nearest frame corner within the radius (image pixels), or NONE.
     */
    private int findCorner(float x, float y, float radius) {
        float[] xs = {frame.left, frame.right, frame.right, frame.left};
        float[] ys = {frame.top, frame.top, frame.bottom, frame.bottom};
        int found = NONE;
        float best = radius;
        for (int i = 0; i < 4; i++) {
            float d = (float) Math.hypot(x - xs[i], y - ys[i]);
            if (d <= best) {
                best = d;
                found = i;
            }
        }
        return found;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, image.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, image.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    /**
     * Moves the corner to the point while the opposite corner stays; the frame keeps a tenth of
     * the image's shorter side at least, stays inside the image and, with a fixed ratio, on it.
     */
    private void resizeFrame(int corner, float x, float y) {
        int sx = corner == 1 || corner == 2 ? 1 : -1;
        int sy = corner == 2 || corner == 3 ? 1 : -1;
        float anchorX = sx > 0 ? frame.left : frame.right;
        float anchorY = sy > 0 ? frame.top : frame.bottom;
        float availW = sx > 0 ? image.getWidth() - anchorX : anchorX;
        float availH = sy > 0 ? image.getHeight() - anchorY : anchorY;
        float min = Math.max(1, Math.min(image.getWidth(), image.getHeight()) / 10f);
        float w = Math.max(min, sx * (x - anchorX));
        float h = Math.max(min, sy * (y - anchorY));
        if (isFixedRatio()) {
            float ratio = overlayConfig.getAspectRatio().getRatio();
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            if (w > availW) {
                w = availW;
                h = w / ratio;
            }
            if (h > availH) {
                h = availH;
                w = h * ratio;
            }
        } else {
            w = Math.min(w, availW);
            h = Math.min(h, availH);
        }
        float left = sx > 0 ? anchorX : anchorX - w;
        float top = sy > 0 ? anchorY : anchorY - h;
        frame.set(left, top, left + w, top + h);
    }
}
