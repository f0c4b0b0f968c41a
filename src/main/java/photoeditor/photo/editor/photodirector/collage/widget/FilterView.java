/*
 * Shows the filter choices as a horizontal list, with a thumbnail source made from the given
 * bitmap. iniView shrinks that bitmap to a 100-pixel center square, hands it to every resource of
 * the shared FilterArtManager, and wires a FilterListAdapter whose clicks report the chosen
 * resource to OnFilterBarViewListener. selectFilter maps a filter type back to its index to
 * highlight it, and dispose recycles the thumbnail and releases the adapter.
 */
package photoeditor.photo.editor.photodirector.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.res.FilterArtManager;
import photoeditor.photo.editor.photodirector.collage.res.GPUFilterRes;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.FilterListAdapter;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

public class FilterView extends FrameLayout {

    private LinearLayoutManager layoutManager;
    private FilterListAdapter adapter;
    private RecyclerView recyclerView;
    public FilterArtManager manager;
    private Bitmap srcBitmap;
    private OnFilterBarViewListener mListener;

    public FilterView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Only this constructor sets srcBitmap before iniView; the others leave it null, so every
     * filter resource is given a null source.
     */
    public FilterView(Context context, Bitmap srcBitmap){
        super(context);
        this.srcBitmap = srcBitmap;
        iniView();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public void iniView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_filter_bar, this, true);

        // The manager is a shared singleton, so the sources set below land on resources that any
        // other user of the manager also sees.
        manager = FilterArtManager.getSingletManager(getContext());
        // From here the field holds the thumbnail or null, not the caller's bitmap, which this
        // view never recycles.
        srcBitmap = centerSquareScaleBitmap(srcBitmap,100);
        for (int i = 0; i < manager.getCount(); i++) {
            // The cast requires every resource in the manager to be a GPUFilterRes; any other type
            // throws ClassCastException here.
            GPUFilterRes pesRes = (GPUFilterRes) manager.getRes(i);
            pesRes.setSRC(srcBitmap);
        }
        adapter = new FilterListAdapter(getContext());
        // The clicked list position is used directly as the manager index, so the adapter's order
        // must match the manager's. The String argument is always null here.
        adapter.setItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                FilterArtManager manager = FilterArtManager.getSingletManager(getContext());
                mListener.resourceFilterChanged(manager.getRes(position),null,manager.getCount(),position);
            }
        });

        recyclerView = this.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns a center-cropped edgeLength square when both sides exceed edgeLength. Otherwise it
     * returns an unscaled copy of the input. Null input, edgeLength <= 0, or any failure while
     * scaling or cropping gives null.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap srcBitmap, int edgeLength){
        if(srcBitmap == null||edgeLength<=0){
            return null;
        }
        Bitmap result;
        int widthOrg = srcBitmap.getWidth();
        int heightOrg = srcBitmap.getHeight();

        if(widthOrg>edgeLength&&heightOrg>edgeLength){
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength*Math.max(widthOrg,heightOrg)/Math.min(widthOrg,heightOrg);
            // Example with 400x300 and edgeLength 100: longerEdge is 100*400/300 = 133 after
            // integer division, so the bitmap is scaled to 133x100; the crop below then starts at
            // x = (133-100)/2 = 16, y = 0 and keeps 100x100. A square input is scaled straight to
            // edgeLength on both sides.
            int scaledWidth=widthOrg>heightOrg?longerEdge:edgeLength;
            int scaledHeight=widthOrg>heightOrg?edgeLength:longerEdge;
            Bitmap scaledBitmap;
            try{
                scaledBitmap=Bitmap.createScaledBitmap(srcBitmap,scaledWidth,scaledHeight,true);
            }
            catch(Exception e){
                return null;
            }
            //从图中截取正中间的正方形部分。
            int xTopLeft=(scaledWidth-edgeLength)/2;
            int yTopLeft=(scaledHeight-edgeLength)/2;
            try{
                result =Bitmap.createBitmap(scaledBitmap,xTopLeft,yTopLeft,edgeLength,edgeLength);
                scaledBitmap.recycle();
            }
            catch(Exception e){
                return null;
            }
        }
        else{
            // A copy, so that dispose() recycles this view's bitmap and never the caller's.
            result=srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        return result;
    }

    public void selectFilter(GPUFilterType filterType) {
        FilterArtManager manager = FilterArtManager.getSingletManager(getContext());
        // The index comes from the same shared manager whose positions the click handler in
        // iniView uses.
        int selectedIndex = manager.getIndexOf(filterType);
        if (adapter != null) {
            adapter.selectFilter(selectedIndex);
        }
    }

    public void dispose() {
        // The bitmap recycled here is the thumbnail handed to every filter resource in iniView.
        // Any exception is printed and swallowed, so dispose never throws to its caller, but a
        // failure can leave the adapter undisposed.
        try {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            srcBitmap = null;
            if (adapter != null) {
                adapter.dispose();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    public interface OnFilterBarViewListener {

        void resourceFilterChanged(PESRes filterRes,String position,int count,int selectedIdx);

        void onFilterBarDisappear();
    }

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }
}
