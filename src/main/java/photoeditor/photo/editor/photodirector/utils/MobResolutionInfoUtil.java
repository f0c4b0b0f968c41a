/*
 * Holds static helpers for screen size and density, dp and pixel conversion, and margin and size
 * scaling of a view. Every size value is read from the context's current DisplayMetrics, so
 * results follow the resources of the context passed in. HasSoftKeys compares the full display
 * size with the size the app can use.
 */
package photoeditor.photo.editor.photodirector.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MobResolutionInfoUtil {


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For example,
     * at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Convert physical pixel points to dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue / scale) + 0.5f);
    }


    /**
     * Width in dp is the pixel width passed through px2dp, so it is rounded to a whole dp.
     */
    public static int screenWidthDp(Context context) {
        final float widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        return px2dp(context, widthPixels);
    }


    public static int screenHeightDp(Context context) {
        final float heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        return px2dp(context, heightPixels);
    }


    public static float screenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * According to the screen scaling of the screen parameters can be the View and subView margin size adjustments
     *
     * @param v The need for zooming view
     */
    public static void resizeView(View v, float screenWidthScaleFactor,
                                  float screenHeightScaleFactor) {
        // FrameLayout.LayoutParams and RelativeLayout.LayoutParams are separate classes, so at
        // most one branch below runs. Any other params type is left unchanged.
        ViewGroup.LayoutParams layoutParam = v.getLayoutParams();
        if (layoutParam instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutParam;
            // Horizontal margins use the width factor and vertical margins use the height factor.
            // For example, a left margin of 7 at factor 1.5 gives 10.5 + 0.5, which becomes 11.
            layoutParams.setMargins(
                    (int) ((layoutParams.leftMargin * screenWidthScaleFactor) + 0.5),
                    (int) ((layoutParams.topMargin * screenHeightScaleFactor) + 0.5),
                    (int) ((layoutParams.rightMargin * screenWidthScaleFactor) + 0.5),
                    (int) ((layoutParams.bottomMargin * screenHeightScaleFactor) + 0.5));

            // The check for zero or more skips MATCH_PARENT (-1) and WRAP_CONTENT (-2), so only
            // fixed sizes are scaled.
            if (layoutParams.width >= 0) {
                layoutParams.width =
                        (int) ((layoutParams.width * screenWidthScaleFactor) + 0.5);
            }
            if (layoutParams.height >= 0) {
                layoutParams.height =
                        (int) ((layoutParams.height * screenHeightScaleFactor) + 0.5);
            }
        }

        // This repeats the FrameLayout logic for views whose parent is a RelativeLayout.
        if (layoutParam instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutParam;
            layoutParams.setMargins(
                    (int) ((layoutParams.leftMargin * screenWidthScaleFactor) + 0.5),
                    (int) ((layoutParams.topMargin * screenHeightScaleFactor) + 0.5),
                    (int) ((layoutParams.rightMargin * screenWidthScaleFactor) + 0.5),
                    (int) ((layoutParams.bottomMargin * screenHeightScaleFactor) + 0.5));

            if (layoutParams.width >= 0) {
                layoutParams.width =
                        (int) ((layoutParams.width * screenWidthScaleFactor) + 0.5);
            }
            if (layoutParams.height >= 0) {
                layoutParams.height =
                        (int) ((layoutParams.height * screenHeightScaleFactor) + 0.5);
            }
        }
    }

    /**
     * Display.getRealMetrics first appears in API 17, so on older versions this returns false
     * without measuring anything.
     */
    public static boolean HasSoftKeys(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // Real metrics cover the whole panel, while getMetrics below leaves out space the
            // system takes, such as a navigation bar.
            display.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // A gap in either dimension counts, which covers a navigation bar at the bottom or at
            // the side. For example, a real height of 1920 against a display height of 1794 leaves
            // 126, so the result is true.
            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }
    }
}
