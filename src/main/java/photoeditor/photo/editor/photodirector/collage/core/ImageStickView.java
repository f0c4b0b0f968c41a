/*
 * A plain ImageView that is pinned in a RelativeLayout at a given rectangle and shows a bitmap
 * read from an assets path. It implements LayoutHandler only as an inert member. contains is
 * always false, the edge moves and neighbor registrations do nothing, centreDistance is 0 and
 * getName is null. As a result it never wins a hit test and is never resized. The expected order
 * is setImagePathFile, then setLocationRect and loadImage, and finally dispose, which recycles the
 * bitmap.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photoeditor.photo.editor.photodirector.utils.Utility;

public class ImageStickView extends ImageView implements LayoutHandler {
    private String name = null;

    private String imagePathFile; // 图片路径
    private Bitmap mBitmap;

    protected RectF locationRect; // 位置区域

    public ImageStickView(Context context) {
        super(context);
    }

    @Override
    public float centreDistance(LayoutHandler layout) {
        return 0;
    }

    public RectF getLocationRect() {
        return locationRect;
    }

    @Override
    public void setLocationRect(RectF rectF) {
        // Copies the rect so later changes to the caller's object don't affect this view's stored
        // position.
        locationRect = new RectF(rectF); // 备份原来生成的rect
        createViewLocation();
    }

    private void createViewLocation() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) locationRect.width(), (int) locationRect.height());
        // Adding 0.5 rounds positive coordinates to the nearest pixel, while width and height are
        // truncated. For example, left 10.6 becomes 11 and width 99.9 becomes 99.
        lp.leftMargin = (int) (locationRect.left + 0.5f);
        lp.topMargin = (int) (locationRect.top + 0.5f);
        Log.i("MyData", " rect " + locationRect.toString());
        this.setLayoutParams(lp);
    }

    @Override
    public void getLocationRect(RectF outRectF) {
        if (outRectF != null) {
            outRectF.set(locationRect);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Always false, so a point hit test never selects this view.
        return false;
    }


    @Override
    public void changeTopMobile(float y) {

    }

    @Override
    public void changeLeftMobile(float x) {

    }

    @Override
    public void changeRightMobile(float x) {

    }

    @Override
    public void changeBottomMobile(float y) {

    }

    @Override
    public void addTopLayout(LayoutHandler layout) {

    }

    @Override
    public void addLeftLayout(LayoutHandler layout) {

    }

    @Override
    public void addRightLayout(LayoutHandler layout) {

    }

    @Override
    public void addBottomLayout(LayoutHandler layout) {

    }

    public String getImagePathFile() {
        return imagePathFile;
    }

    @Override
    public void setName(String str) {

    }

    @Override
    public String getName() {
        return null;
    }

    public void setImagePathFile(String imagePathFile) {
        this.imagePathFile = imagePathFile;
    }

    public void loadImage() {
        // Loads only when no live bitmap is held, so repeated calls reuse the current one. After
        // dispose, the next call reads it again from assets.
        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = Utility.getImageFromAssetsFile(this.getResources(), imagePathFile);
            this.setImageBitmap(mBitmap);
        }
    }

    public void dispose() {
        // Detaches the bitmap from the view before recycling it, so the view is not left holding a
        // recycled bitmap.
        this.setImageBitmap(null);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
