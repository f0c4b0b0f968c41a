/*
 * Lists collage template thumbnails, one per CollageViewer given to the constructor. Each
 * template's ImageViewLayouts are added to a new IconCollageView up front. At bind time those
 * prebuilt views are placed into plain row FrameLayouts, and they are removed again on recycle.
 * setImages fills every template's slots with the caller's bitmaps and gives blur-background
 * templates one shared blurred bitmap. Taps only report a position, and setSelected moves the
 * highlight. onDestroy frees the blurred bitmap and the views and clears the slot images.
 */
package photoeditor.photo.editor.photodirector.collage.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CollageInfo;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.ImageInfo;
import photoeditor.photo.editor.photodirector.collage.filters.FastBlurFilter;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UnitCropBitmap;
import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.collage.widget.IconCollageView;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class ListIconsAdapter extends RecyclerView.Adapter<ListIconsAdapter.CollageHolder> {

    private List<CollageViewer> puzzles;
    /**
     * Built in the same order as puzzles, one view per puzzle. onBindViewHolder indexes it by
     * position and setImages by templateIndex, so the two lists must stay aligned.
     */
    private List<IconCollageView> collageViews;
    private Context context;
    private OnSelectPosition onSelectPosition;
    /**
     * Starts at 0, so the first template shows as selected before any call to setSelected.
     */
    private int lastSelected = 0;

    public ListIconsAdapter(Context context, List<CollageViewer> puzzles) {
        this.context = context;
        this.puzzles = puzzles;
        collageViews = new ArrayList<>();
        for (CollageViewer puzzle : puzzles) {
            addTemplate(puzzle);
        }
    }

    private void addTemplate(CollageViewer puzzle) {
        IconCollageView puzzleView = new IconCollageView(context);
        puzzleView.setLayoutParams(new ViewPager.LayoutParams());

        List<ImageViewLayout> imageViewLayouts = puzzle.getImageViewLayouts();
        for (ImageViewLayout imageViewLayout : imageViewLayouts) {
            // Each layout becomes a child of this icon view. An Android view can have only one
            // parent, so a CollageViewer's layouts belong to a single icon view.
            puzzleView.addView(imageViewLayout);
        }
        puzzleView.setPuzzle(puzzle);
        collageViews.add(puzzleView);


    }

    /**
     * Made once from the first blur template that yields one, then reused by every later blur
     * template, even ones naming a different image. It is recreated only after being recycled.
     */
    private Bitmap bgBitmap;
    private Handler handler = new Handler();


    public void setImages(List<Bitmap> images) {
        // The blur source is first center-cropped and scaled to 256x256, which bounds the cost of
        // the blur.
        int limLen = 256;
        CollageUtilConfig collageUtilConfig = CollageUtilConfig.getSingleton();
        int templateIndex = 0;
        for (CollageViewer puzzle : puzzles) {
            CollageInfo puzzleInfo = puzzle.getCollageInfo();
            if (null != puzzleInfo && puzzleInfo.isBlurBackground()) {
                if (null == bgBitmap || bgBitmap.isRecycled()) {
                    // The blur image number is 1-based: 2 picks images.get(1), while 0 or a number
                    // past the list leaves no blur made here.
                    int blurIndex = puzzleInfo.getBlurImageNumber() - 1;
                    if (images.size() > blurIndex && blurIndex >= 0) {
                        Bitmap bitmap = images.get(blurIndex);
                        if (null != bitmap && !bitmap.isRecycled()) {
                            // 裁剪图片
                            bitmap = UnitCropBitmap.cropCenterScaleBitmap(bitmap, limLen, limLen);
                            if (null != bitmap && !bitmap.isRecycled()) {
                                bgBitmap = FastBlurFilter.blur(bitmap, 10, true);
                                collageViews.get(templateIndex).setBgBitmap(bgBitmap);
                            }
                        }
                    }
                }

                // Repeated outside the creation branch so templates after the first also get the
                // shared bitmap. It can still be null when no blur could be made.
                collageViews.get(templateIndex).setBgBitmap(bgBitmap);
            }

            int imageNumber = 0;
            // 设置图片
            for (ImageViewLayout imageViewLayout : puzzle.getImageViewLayouts()) {
                ImageInfo imageInfo = imageViewLayout.getImageInfo();
                // Image order is 1-based. Values of 0 or less fall back to a per-template counter.
                // With orders 0, 0, 2 the slots get images 0, 1 and 1.
                int imgNumber = imageInfo.getImageOrder() - 1;
                if (imgNumber < 0) {
                    imgNumber = imageNumber++;
                }
                // images must hold an entry for every index reached; List.get throws
                // IndexOutOfBoundsException past the end.
                Bitmap bitmap = images.get(imgNumber);
                // When both flags are set, the vertical flip is applied first and its result is
                // then flipped horizontally.
                if (imageInfo.isFlipVertical()) {
                    bitmap = UtilsBitmap.FlipVertical(bitmap, false);
                }

                if (imageInfo.isFlipHorizontal()) {
                    bitmap = UtilsBitmap.FlipHorizontal(bitmap, false);
                }

                imageViewLayout.setImageBitmap(bitmap, null, 1, 1);
                imageViewLayout.setPaddingLayout(collageUtilConfig.layout2screen(3));
            }


            ++templateIndex;
        }
    }

    @Override
    public CollageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameLayout frameLayout = new FrameLayout(context);

        // Rows are 70dp wide on screens Utility treats as small and 100dp otherwise, and fill the
        // parent's height.
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(
                MobResolutionInfoUtil.dp2px(context,Utility.isMinScreen()?70:100), ViewGroup.LayoutParams
                .MATCH_PARENT));
        return new CollageHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(CollageHolder collageHolder, final int position) {

        FrameLayout frameLayout = (FrameLayout) collageHolder.itemView;
        // Clears whatever template this reused frame held before, so each frame holds exactly one
        // IconCollageView.
        frameLayout.removeAllViews();
        IconCollageView collageView = collageViews.get(position);

        if (position == lastSelected) {
            collageView.setSelected(true);
        } else {
            collageView.setSelected(false);
        }

        frameLayout.addView(collageView);

        // The listener captures the position at bind time. It only reports the tap; the highlight
        // moves only when setSelected is called.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectPosition != null) {
                    onSelectPosition.onClickPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return collageViews.size();
    }

    @Override
    public void onViewRecycled(CollageHolder holder) {
        FrameLayout frameLayout = (FrameLayout) holder.itemView;
        frameLayout.removeAllViews();
    }

    public static class CollageHolder extends RecyclerView.ViewHolder {

        public CollageHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnSelectPosition(OnSelectPosition onSelectPosition) {
        this.onSelectPosition = onSelectPosition;
    }

    /**
     * A full refresh is used so that both the previously highlighted row and the new one rebind.
     */
    public void setSelected(int position) {
        lastSelected = position;
        notifyDataSetChanged();
    }

    /**
     * Order matters here. The blurred bitmap is recycled, then each icon view is emptied and
     * recycled, then the list is cleared so getItemCount returns 0, and finally every layout's
     * bitmap is nulled. Any exception is logged and swallowed, which skips the remaining steps.
     */
    public void onDestroy() {
        try {
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
                bgBitmap = null;
            }

            for (IconCollageView iconCollageView : collageViews) {
                iconCollageView.removeAllViews();
                iconCollageView.recycle();
            }

            collageViews.clear();


            for (CollageViewer collageViewer : puzzles) {
                for (ImageViewLayout imageViewLayout : collageViewer.getImageViewLayouts()) {
                    imageViewLayout.setImageBitmap(null);
                }
            }
        } catch (Exception e) {

            Log.e("test2", "test2");
        }
    }

    /**
     * Receives the position, captured at bind time, of the tapped template.
     */
    public interface OnSelectPosition {
        void onClickPosition(int position);
    }
}
