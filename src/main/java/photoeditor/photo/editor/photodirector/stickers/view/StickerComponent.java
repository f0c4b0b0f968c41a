/*
 * Builds a sticker panel: it inflates the sticker layout, fills a ViewPager from a
 * StickerPagerAdapter and binds the CustomTabSliding strip to that pager. Item taps from the pages
 * reach the caller's listener together with the index of the page showing at tap time. The
 * constructors run all setup through initLayout, and callers then attach the back-button and item
 * listeners. dispose recycles the background image, detaches and releases the adapter, and empties
 * the shared StickerBitmapPool; after that, item listeners are ignored and getStickerTypeEnum
 * returns null.
 */
package photoeditor.photo.editor.photodirector.stickers.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import java.util.List;

import photoeditor.photo.editor.photodirector.Enum.StickerEnum;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.CollageActivity;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.libs.GraphImageView;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.stickers.adapter.StickerPagerAdapter;
import photoeditor.photo.editor.photodirector.stickers.data.StickerRes;
import photoeditor.photo.editor.photodirector.stickers.util.StickerBitmapPool;
import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * Integrates TabSliding + ViewPager
 */
public class StickerComponent extends FrameLayout {

    private FrameLayout btnBack;
    private GraphImageView bg;

    private StickerPagerAdapter pagerAdapter;

    /**
     * Public, so callers can drive the pager directly as well as through setPagerItem.
     */
    public ViewPager pager;
    private TextView titleSticker;

    public StickerComponent(@NonNull Context context) {
        this(context, null);
    }

    public StickerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerComponent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_sticker, this, true);

        btnBack = findViewById(R.id.btn_back_sticker);
        ImageView leftArrow = findViewById(R.id.arrow_left_ic);
        leftArrow.setImageDrawable(Icon.getIcon(CommunityMaterial.Icon.cmd_arrow_left));

        bg = findViewById(R.id.sticker_bg);

        pager = findViewById(R.id.sticker_pager);
        CustomTabSliding tabs = findViewById(R.id.sticker_bar);

        tabs.setTabPaddingLeftRight(2);
        if (pagerAdapter != null) {
            pagerAdapter.dispose();
            pagerAdapter = null;
        }
        // An adapter is only created when the context is a MainActivity or a CollageActivity.
        // Otherwise the pager gets a null adapter, setOnStickerItemClickListener does nothing and
        // getStickerTypeEnum returns null.
        if (getContext() instanceof MainActivity) {
            pagerAdapter = new StickerPagerAdapter(getMyContext().getSupportFragmentManager(), getMyContext());
        } else if (getContext() instanceof CollageActivity) {
            pagerAdapter = new StickerPagerAdapter(getCollageContext().getSupportFragmentManager(), getCollageContext());
        }
        // The adapter is attached before tabs.setViewPager, so the tab strip is bound to a pager
        // that already holds its adapter, which may be null.
        pager.setAdapter(pagerAdapter);

        tabs.setViewPager(pager);

        // On an Android View, setOnClickListener marks the view clickable even with a null
        // listener, so taps on empty parts of the panel are consumed and do not reach views
        // underneath.
        setOnClickListener(null);

        titleSticker = findViewById(R.id.title_sticker);
    }

    /**
     * The cast is only reached after the instanceof MainActivity check in initLayout.
     */
    private MainActivity getMyContext() {
        return (MainActivity) getContext();
    }

    /**
     * The cast is only reached after the instanceof CollageActivity check in initLayout.
     */
    private CollageActivity getCollageContext() {
        return (CollageActivity) getContext();
    }

    /**
     * titleSticker is assigned at the end of initLayout, so this works once construction has
     * finished.
     */
    public void setTitleTypeface(Typeface typeface) {
        titleSticker.setTypeface(typeface);
    }

    public void setPagerItem(int position) {
        pager.setCurrentItem(position);
    }

    //Event item select
    private int pagerPos;

    public void setBackClickListener(View.OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }

    /**
     * The page index is read when the tap happens, not when the listener is set. For example,
     * after swiping to page 2, a tap on item 5 reports pagerPos 2 and itemPos 5. The res argument
     * is cast to StickerRes. Calls made after dispose have no effect because the adapter is null
     * by then.
     */
    public void setOnStickerItemClickListener(final OnStickerItemClickListener listener) {
        if (pagerAdapter != null) {
            pagerAdapter.setOnItemClickListener(new StickerComponentView.OnItemClickListener() {
                @Override
                public void onItemClick(PESRes res, int position, List<StickerRes> resList) {
                    pagerPos = pager.getCurrentItem();
                    listener.stickerItemClick((StickerRes) res, pagerPos, position, resList);
                }
            });
        }
    }

    /**
     * The item listener is cleared before the adapter is disposed, so callers get no taps while it
     * is torn down. StickerBitmapPool is a process-wide instance, so clearing it drops bitmaps for
     * every user of the pool.
     */
    public void dispose() {
        Utility.RecycleImageView(bg);

        if (pagerAdapter != null) {
            pagerAdapter.setOnItemClickListener(null);
            pagerAdapter.dispose();
            pagerAdapter = null;
        }

        //Clear Bitmap
        StickerBitmapPool.getInstance().clear();
    }

    public interface OnStickerItemClickListener {
        void stickerItemClick(StickerRes res, int pagerPos, int itemPos, List<StickerRes> resList);
    }

    /**
     * Returns null when no adapter was created or after dispose.
     */
    public StickerEnum getStickerTypeEnum(int position) {
        if (pagerAdapter != null) {
            return pagerAdapter.getStickerTypeEnum(position);
        }
        return null;
    }
}
