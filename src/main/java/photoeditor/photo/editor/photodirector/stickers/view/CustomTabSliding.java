/*
 * Draws a row of icon tabs for a ViewPager inside a horizontal scroller. setViewPager builds one
 * fixed-width ImageView per adapter page into tabsContainer and registers a page listener.
 * onPageScrolled stores the page and offset, scrolls the strip and redraws, and onDraw paints the
 * indicator between that tab and the next by interpolating their edges. A tap on a tab calls
 * setCurrentItem, and onPageSelected marks that tab selected.
 */
package photoeditor.photo.editor.photodirector.stickers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import photoeditor.photo.editor.photodirector.R;

/**
 * Scrollable strip of tabs for a ViewPager: one tab per page showing the adapter's icon
 * (TabIconProvider), a tap on a tab shows its page, and an indicator under the tabs follows the
 * pager while it scrolls.
 */
public class CustomTabSliding extends HorizontalScrollView {
    /**
     * Only child of the scroller; tab index equals page position, which the scroll, select and
     * draw code all rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Height of the indicator in pixels, also added to each tab's bottom padding so the icon stays
     * above the indicator.
     */
    private final int indicatorHeight;
    private final int tabWidth;
    private final int tabPaddingTopBottom;
    /**
     * Changed by setTabPaddingLeftRight, for existing tabs and those built later.
     */
    private int tabPaddingLeftRight;

    private ViewPager pager;
    /**
     * The page left of the indicator and how far, 0 to 1, the pager has moved toward the next
     * page.
     */
    private int currentPosition;
    private float currentOffset;

    public CustomTabSliding(Context context) {
        this(context, null);
    }

    public CustomTabSliding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabSliding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        tabWidth = Math.round(56 * density);
        tabPaddingTopBottom = Math.round(6 * density);
        tabPaddingLeftRight = Math.round(8 * density);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Stretches the container to the scroller's width when the tabs are narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Left and right padding of every tab, in pixels.
     */
    public void setTabPaddingLeftRight(int padding) {
        tabPaddingLeftRight = padding;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setPadding(padding, tabPaddingTopBottom, padding, tabPaddingTopBottom + indicatorHeight);
        }
    }

    /**
     * Builds one tab per page of the pager's adapter (none without an adapter) and follows the
     * pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Scroll events move the indicator and the strip; a page selection only updates the tabs'
        // selected state.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter no tabs are built, and onDraw then draws no indicator since
        // getChildAt returns null.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(tabPaddingLeftRight, tabPaddingTopBottom, tabPaddingLeftRight, tabPaddingTopBottom + indicatorHeight);
            // With other adapters the tabs stay empty but still switch pages.
            if (adapter instanceof TabIconProvider) {
                Bitmap icon = ((TabIconProvider) adapter).getPageIcon(i);
                tab.setImageBitmap(icon);
            }
            // A final copy for the click listener, which runs after the loop has moved on.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabSliding.this.pager.setCurrentItem(position);
                }
            });
            // Each tab is tabWidth wide, 56 dp, and fills the strip's height.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The indicator starts under the pager's current page, with no offset.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        select(currentPosition);
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    /**
     * Keeps the tab under the indicator in the middle of the strip where possible.
     */
    private void scrollToTab() {
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // Scrolls so the tab, shifted by the scroll fraction, sits in the middle; e.g. a
            // 112-pixel tab at left 336 with offset 0.5 in a 560-pixel strip gives 336 + 56 - 224
            // = 168. Negative values become 0 here.
            int x = tab.getLeft() + Math.round(currentOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves both edges the same fraction toward the next tab; e.g. offset 0.25 with tabs at 0
        // to 112 and 112 to 224 gives 28 to 140.
        if (currentOffset > 0 && next != null) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // Drawn over the bottom indicatorHeight pixels, inside the padding reserved under each
        // icon.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /**
     * Supplies the icon shown on the tab of a page.
     */
    public interface TabIconProvider {
        /**
         * Called once per page when setViewPager builds the tabs.
         */
        Bitmap getPageIcon(int position);
    }
}
