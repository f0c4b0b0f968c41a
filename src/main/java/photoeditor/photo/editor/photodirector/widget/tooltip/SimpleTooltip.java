/*
 * Shows a tooltip in a PopupWindow that fills the window of its anchor. A FrameLayout root holds
 * one TextView bubble, and a layout listener on the bubble moves it next to the anchor once its
 * size is known. show must come after the Builder has an anchor view and a text resource. show
 * keeps the popup in popupWindow, and isShowing and dismiss read it.
 */
package photoeditor.photo.editor.photodirector.widget.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble pointing at an anchor view over a dimmed window (or a clear one with
 * transparentOverlay). A touch anywhere dismisses it. Built with SimpleTooltip.Builder.
 */
public class SimpleTooltip {
    /**
     * Alpha given to the overlay colour, so the screen stays visible under it.
     */
    private static final int OVERLAY_ALPHA = 0x99;

    /**
     * show and place read the settings from here each time, so show cannot run before anchorView
     * has been set.
     */
    private final Builder builder;
    /**
     * Stays null until show runs; isShowing checks for that, so dismiss does nothing on a tooltip
     * that was never shown.
     */
    private PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        View anchor = builder.anchorView;
        Context context = anchor.getContext();
        // Sizes below are given in dp and scaled by density: at density 2, the 10 padding becomes
        // 20 px and the 6 gap becomes 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        if (!builder.transparentOverlay) {
            int color = builder.overlayColor;
            // Only the colour's red, green and blue are kept; its own alpha is replaced by
            // OVERLAY_ALPHA.
            root.setBackgroundColor(Color.argb(OVERLAY_ALPHA, Color.red(color), Color.green(color), Color.blue(color)));
        }
        // The root covers the whole window, so a tap on it anywhere closes the tooltip.
        root.setOnClickListener(v -> dismiss());

        TextView bubble = new TextView(context);
        bubble.setText(builder.textRes);
        bubble.setTextColor(Color.WHITE);
        int padding = Math.round(10 * density);
        bubble.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x42, 0x42, 0x42));
        background.setCornerRadius(8 * density);
        bubble.setBackground(background);
        root.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int gap = Math.round(6 * density);
        // The bubble's width and height are only known after layout, so place runs from this
        // listener. setX and setY move the bubble by translation, not layout, so placing it does
        // not fire the listener again.
        bubble.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place(root, bubble, gap));
        if (builder.animated) {
            bubble.setAlpha(0f);
            // The bubble fades in from fully transparent over 300 ms.
            bubble.animate().alpha(1f).setDuration(300);
        }

        // Matching the parent in both directions makes the overlay cover the anchor's window, and
        // showing at 0, 0 of the anchor's root view lines the two up.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Puts the bubble above (Gravity.TOP) or below the anchor, centred on it and kept on screen.
     */
    private void place(View root, View bubble, int gap) {
        int[] rootAt = new int[2];
        int[] anchorAt = new int[2];
        root.getLocationOnScreen(rootAt);
        builder.anchorView.getLocationOnScreen(anchorAt);
        // The anchor's position is taken relative to the root, because the bubble's x and y are in
        // the root's coordinates.
        float anchorX = anchorAt[0] - rootAt[0];
        float anchorY = anchorAt[1] - rootAt[1];
        // The bubble is centred on the anchor: an anchor at 100 px that is 80 px wide, under a 120
        // px bubble, gives x = 100 + (80 - 120) / 2 = 80.
        float x = anchorX + (builder.anchorView.getWidth() - bubble.getWidth()) / 2f;
        // x is clamped to the range 0 to root width minus bubble width. If the bubble is wider
        // than the root, the min goes negative and the max then sets x to 0.
        x = Math.max(0, Math.min(root.getWidth() - bubble.getWidth(), x));
        float y = builder.gravity == Gravity.TOP ? anchorY - bubble.getHeight() - gap
                : anchorY + builder.anchorView.getHeight() + gap;
        bubble.setX(x);
        // Only the top edge is kept on screen; a bubble placed below the anchor can still run past
        // the bottom.
        bubble.setY(Math.max(0, y));
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Collects the anchor, text and look of a SimpleTooltip.
     */
    public static class Builder {
        private View anchorView;
        private int textRes;
        /**
         * By default the bubble is placed below the anchor.
         */
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        /**
         * Because the overlay is transparent by default, overlayColor only takes effect after
         * transparentOverlay(false).
         */
        private boolean transparentOverlay = true;
        private int overlayColor = Color.BLACK;

        /**
         * The tooltip is shown in the anchor's context.
         */
        public Builder(Context context) {
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        /**
         * Gravity.TOP shows the bubble above the anchor; anything else below it.
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder overlayWindowBackgroundColor(int color) {
            this.overlayColor = color;
            return this;
        }

        public SimpleTooltip build() {
            // The tooltip keeps this builder rather than a copy, so setters called on it later
            // still change what a later show or place reads.
            return new SimpleTooltip(this);
        }
    }
}
