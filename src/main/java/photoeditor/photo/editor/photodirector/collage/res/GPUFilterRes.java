package photoeditor.photo.editor.photodirector.collage.res;

import android.graphics.Bitmap;

import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.filter.listener.OnPostFilteredListener;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

/**
 * One entry of the filter bar: a filter type, its label, and a thumbnail made by filtering the
 * shared source picture with that type.
 */
public class GPUFilterRes extends PESRes {
    private GPUFilterType filterType;
    private boolean isShowText;
    private int textColor;
    private String showText;
    private Bitmap src;
    private Bitmap icon;

    public interface OnGetBitmap {
        void onGet(Bitmap bitmap);
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /**
     * A new source picture for the thumbnail; the thumbnail made from the old one is dropped.
     */
    public void setSRC(Bitmap src) {
        this.src = src;
        this.icon = null;
    }

    /**
     * Hands the thumbnail to the listener on the main thread: the cached one, or the source
     * filtered with this type (kept for the next call). Null when there is no source.
     */
    public void getAsyncIconBitmap(final OnGetBitmap listener) {
        if (icon != null && !icon.isRecycled()) {
            listener.onGet(icon);
            return;
        }
        if (src == null || src.isRecycled()) {
            listener.onGet(null);
            return;
        }
        final Bitmap source = src;
        GPUFilter.asyncFilterForType(context, source, filterType, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // A result for a source that has since been replaced is shown but not kept.
                if (source == src) {
                    icon = bitmap;
                }
                listener.onGet(bitmap);
            }
        });
    }

    /**
     * Drops the cached thumbnail (the views showing it recycle it).
     */
    public void dispose() {
        icon = null;
    }
}
