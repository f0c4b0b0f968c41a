/*
 * Keeps an ordered list of stickers and paints them over the child views in dispatchDraw, later
 * ones on top, with a border and four corner icons around the selected one. A gesture runs down,
 * move, up: onTouchDown picks either a corner icon of the selected sticker or the topmost sticker
 * under the finger, records downX, downY and downMatrix, and sets mode. Each move then rebuilds
 * the sticker's matrix from downMatrix plus the whole gesture so far, and the release reports a
 * click, double tap or drag end to the listener. A second finger switches to zoom and rotation
 * about the fingers' starting midpoint. Stickers added before the view has a size wait in unplaced
 * until onLayout can centre them.
 */
package photoeditor.photo.editor.photodirector.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers drawn above its child views (e.g. the photo under them). A touch selects the
 * topmost sticker under the finger and drags it, two fingers zoom and rotate it; the selected
 * sticker shows a border and four corner icons: delete (left-top), flip horizontally (right-top),
 * flip vertically (left-bottom) and zoom/rotate (right-bottom). Touches that hit no sticker or
 * icon are not consumed, so views beneath still get them.
 */
public class StickerView extends FrameLayout {
    /**
     * Indexes into the array of Sticker.getMappedCorners: corner*2 and corner*2+1 are that
     * corner's x and y, e.g. CORNER_LEFT_BOTTOM (2) reads elements 4 and 5.
     */
    private static final int CORNER_LEFT_TOP = 0;
    private static final int CORNER_RIGHT_TOP = 1;
    private static final int CORNER_LEFT_BOTTOM = 2;
    private static final int CORNER_RIGHT_BOTTOM = 3;

    /**
     * Set at touch down and pointer down, read by onTouchMove and onTouchUp; ICON hands the moves
     * and the release to the touched icon's event.
     */
    private enum ActionMode {NONE, DRAG, ZOOM_WITH_TWO_FINGERS, ICON}

    /**
     * The selected sticker; the icons act on it. Null when none is selected.
     */
    public Sticker handlingSticker;

    /**
     * Drawing order: the last sticker is painted on top and, since findSticker walks backwards, is
     * also hit first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Stickers added before the view had a size; they are placed at the next layout.
     */
    private final List<Sticker> unplaced = new ArrayList<>();
    /**
     * Filled once in the constructor, one icon per corner.
     */
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels of the circle behind each icon; a touch within 1.5 times this of a corner
     * hits that icon.
     */
    private final float iconRadius;
    /**
     * Distance in pixels the finger must end away from its down point for a release to count as a
     * drag rather than a click.
     */
    private final int touchSlop;

    /**
     * The selected sticker's matrix at the start of a gesture; every move rebuilds from it instead
     * of adding to the current matrix, so per-event steps do not accumulate.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Scratch matrix reused on each move; Sticker.setMatrix copies its values, so reusing it does
     * not alias the sticker's matrix.
     */
    private final Matrix moveMatrix = new Matrix();
    /**
     * Pivot for zoom and rotation: the sticker centre for the corner icon, the starting midpoint
     * of the two fingers for a pinch.
     */
    private PointF midPoint = new PointF();
    private float downX, downY;
    /**
     * Distance and angle in degrees at gesture start; later values are divided by oldDistance and
     * have oldRotation subtracted.
     */
    private float oldDistance, oldRotation;
    private ActionMode mode = ActionMode.NONE;
    private StickerIcon currentIcon;

    /**
     * The last clicked sticker and the event time of that click, compared on the next click to
     * detect a double tap.
     */
    private Sticker lastClicked;
    private long lastClickTime;

    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(@NonNull Context context) {
        this(context, null);
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 14 dp; at density 2 this is 28 pixels, so a touch up to 42 pixels from a corner hits its
        // icon.
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        iconPaint.setColor(0xCC424242);
        // Each icon is bound to one corner, which decides both where it is drawn and where it is
        // hit; when two corners are within reach, findIcon returns the earlier icon in this list.
        icons.add(new StickerIcon(icon(CommunityMaterial.Icon.cmd_close), CORNER_LEFT_TOP, new DeleteIconEvent()));
        icons.add(new StickerIcon(icon(CommunityMaterial.Icon2.cmd_reflect_horizontal), CORNER_RIGHT_TOP, new FlipHorizontallyEvent()));
        icons.add(new StickerIcon(icon(CommunityMaterial.Icon2.cmd_reflect_vertical), CORNER_LEFT_BOTTOM, new FlipVerticallyEvent()));
        icons.add(new StickerIcon(icon(CommunityMaterial.Icon2.cmd_resize_bottom_right), CORNER_RIGHT_BOTTOM, new ZoomIconEvent()));
    }

    /**
     * White glyph from the icon font; its bounds are set in dispatchDraw on every draw.
     */
    private Drawable icon(IIcon glyph) {
        return new IconicsDrawable(getContext()).icon(glyph).color(Color.WHITE);
    }

    /**
     * Adds the sticker centred, scaled to fill half the view's width or height (whichever limits
     * first), and selects it.
     */
    public StickerView addSticker(@NonNull Sticker sticker) {
        // Appended last, so it is drawn on top and found first by touch.
        stickers.add(sticker);
        // Before the first layout the width and height are zero and place would compute a scale of
        // zero, so the sticker waits in unplaced until onLayout.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        // Selected at once, even if it is still waiting to be placed.
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    private void place(Sticker sticker) {
        // The smaller of the two fit ratios, halved; e.g. a 400x200 sticker in a 1000x600 view
        // gives min(2.5, 3) / 2 = 1.25, so it is shown 500x250.
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2f;
        Matrix matrix = new Matrix();
        // The translation first puts the sticker centre on the view centre, and the scale about
        // that same point then keeps it centred.
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.setMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Places every waiting sticker once a layout gives the view a size, then redraws.
        if (!unplaced.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
            invalidate();
        }
    }

    @Nullable
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * Puts the sticker in the place of the selected one (same position and transform) and selects
     * it. Returns false when either is null; passing the selected sticker itself just redraws it.
     */
    public boolean replace(@Nullable Sticker sticker) {
        if (sticker == null || handlingSticker == null) {
            return false;
        }
        if (sticker != handlingSticker) {
            // The new sticker takes the old one's position, scale and rotation; its own flip flags
            // stay as they are.
            sticker.setMatrix(handlingSticker.getMatrix());
            // Keeps the list index, so the new sticker has the old one's drawing order.
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            // If the old sticker was still waiting for layout, it leaves the queue.
            unplaced.remove(handlingSticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    public boolean remove(@Nullable Sticker sticker) {
        // List.remove returns false for a sticker not in the list, so that case returns false with
        // no callback.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        unplaced.remove(sticker);
        // Clears the selection when the removed sticker was selected, so the border and icons go
        // with it.
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    /**
     * Unlike remove, sends no deletion callbacks to the listener.
     */
    public void removeAllStickers() {
        stickers.clear();
        unplaced.clear();
        handlingSticker = null;
        invalidate();
    }

    /**
     * Mirrors the selected sticker: 1 horizontally, 2 vertically, 3 both. A second flip undoes it.
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        // Bit 1 toggles the horizontal flag, bit 2 the vertical one; e.g. 3 toggles both, and 0
        // changes nothing but still notifies the listener.
        if ((direction & 1) != 0) {
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if ((direction & 2) != 0) {
            handlingSticker.setFlippedVertically(!handlingSticker.isFlippedVertically());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /**
     * Scales and rotates the selected sticker about its centre so that the corner grabbed at touch
     * down follows the finger of this event.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Relies on the state onTouchDown records for a corner icon; oldDistance is zero before
        // any such gesture or when the touch began on the centre, and the check avoids a division
        // by zero.
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        // The finger's distance from the centre now over its distance at touch down; e.g. 150
        // against 100 pixels gives scale 1.5.
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        // The change in degrees of the finger's angle around the centre since touch down.
        float rotation = angle(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation;
        // Rebuilt from downMatrix, then scaled and rotated about the same centre, so the sticker's
        // centre stays where it was.
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    /**
     * The view as shown (background, child views, stickers) without border or icons; null while
     * the view has no size.
     */
    @Nullable
    public Bitmap createBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // Hides the selection during the draw so the border and icons stay out of the bitmap, then
        // restores it.
        Sticker selected = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the background and children, then dispatchDraw adds the stickers.
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the stickers cover what lies below them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null) {
            // Corners come left-top, right-top, left-bottom, right-bottom, so the lines go 0, 1,
            // 3, 2 and back to 0 to follow the rotated outline rather than cross it diagonally.
            float[] c = handlingSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (StickerIcon icon : icons) {
                float x = c[icon.corner * 2], y = c[icon.corner * 2 + 1];
                canvas.drawCircle(x, y, iconRadius, iconPaint);
                // The glyph fills a square of 0.7 times the circle radius on each side of the
                // corner; e.g. radius 28 gives r = 20 and a 40-pixel glyph.
                int r = Math.round(iconRadius * 0.7f);
                icon.drawable.setBounds(Math.round(x) - r, Math.round(y) - r, Math.round(x) + r, Math.round(y) + r);
                icon.drawable.draw(canvas);
            }
        }
    }

    @Nullable
    private StickerIcon findIcon(float x, float y) {
        // Icons exist only around a selected sticker.
        if (handlingSticker == null) {
            return null;
        }
        float[] c = handlingSticker.getMappedCorners();
        for (StickerIcon icon : icons) {
            if (distance(c[icon.corner * 2], c[icon.corner * 2 + 1], x, y) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    @Nullable
    private Sticker findSticker(float x, float y) {
        // Walks from the end so that among overlapping stickers the one drawn on top is chosen.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the down event from the children only when it lands on an icon or a sticker; other
        // touches reach the views underneath.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when the touch hits nothing declines the rest of that gesture.
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with a selected sticker and not during an icon gesture;
                // pointers 0 and 1 give the starting distance, angle and midpoint.
                if (handlingSticker != null && mode != ActionMode.ICON && event.getPointerCount() >= 2) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // The midpoint stays fixed for the whole pinch, so the sticker scales and
                    // turns about where the fingers started.
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ActionMode.ZOOM_WITH_TWO_FINGERS;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the pinch; with mode NONE the remaining finger no longer
                // moves the sticker.
                if (mode == ActionMode.ZOOM_WITH_TWO_FINGERS && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                mode = ActionMode.NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture without any listener callback.
                mode = ActionMode.NONE;
                currentIcon = null;
                break;
        }
        // Every action reaching this method is consumed.
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Icons are checked before stickers, so a corner icon wins over a sticker lying under it.
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ActionMode.ICON;
            // handlingSticker is non-null here because findIcon returns null without a selection;
            // centre, distance, angle and matrix are what zoomAndRotateCurrentSticker needs.
            midPoint = handlingSticker.getMappedCenter();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = angle(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.event.onActionDown(this, event);
        } else {
            // A touch elsewhere changes the selection; on empty space it clears it and redraws
            // without border.
            handlingSticker = findSticker(downX, downY);
            if (handlingSticker == null) {
                mode = ActionMode.NONE;
                invalidate();
                return false;
            }
            mode = ActionMode.DRAG;
            downMatrix.set(handlingSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (mode == ActionMode.ICON && currentIcon != null) {
            currentIcon.event.onActionMove(this, event);
        } else if (mode == ActionMode.DRAG && handlingSticker != null) {
            moveMatrix.set(downMatrix);
            // Applies the total finger offset since touch down; e.g. a move 30 pixels right and 10
            // up gives postTranslate(30, -10) on downMatrix.
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
        } else if (mode == ActionMode.ZOOM_WITH_TWO_FINGERS && handlingSticker != null && event.getPointerCount() >= 2 && oldDistance > 0) {
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            float rotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation, midPoint.x, midPoint.y);
            handlingSticker.setMatrix(moveMatrix);
        }
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ActionMode.ICON && currentIcon != null) {
            currentIcon.event.onActionUp(this, event);
        } else if (mode == ActionMode.DRAG && handlingSticker != null && onStickerOperationListener != null) {
            // Only the release point is compared with the down point, so a finger that wanders and
            // returns within touchSlop still counts as a click.
            boolean moved = Math.abs(event.getX() - downX) >= touchSlop || Math.abs(event.getY() - downY) >= touchSlop;
            if (moved) {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            } else {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                // A second click on the same sticker within the double-tap time is a double tap.
                if (lastClicked == handlingSticker
                        && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    // Clearing lastClicked makes a third quick click start a new pair instead of a
                    // second double tap.
                    lastClicked = null;
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                } else {
                    // A first click, or one too late or on another sticker, starts the double-tap
                    // window.
                    lastClicked = handlingSticker;
                    lastClickTime = event.getEventTime();
                }
            }
        }
        // Every release ends the gesture and drops the icon, whatever the mode.
        mode = ActionMode.NONE;
        currentIcon = null;
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance between the two points.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // Degrees from -180 to 180 of the line from the first point to the second; with y pointing
        // down, larger values turn clockwise on screen, the same sense as Matrix.postRotate.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /**
     * A corner icon: its glyph, the corner of the selected sticker it sits on, and its action.
     */
    private static final class StickerIcon {
        /**
         * Its bounds are set in dispatchDraw each time it is drawn.
         */
        final Drawable drawable;
        final int corner;
        final StickerIconEvent event;

        StickerIcon(Drawable drawable, int corner, StickerIconEvent event) {
            this.drawable = drawable;
            this.corner = corner;
            this.event = event;
        }
    }

    /**
     * Each callback runs inside the StickerView method or touch handler that triggers it; replace,
     * removeAllStickers and a cancelled gesture send none.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);
    }
}
