/*
 * Shows a fixed row of seven crop ratios as preview views, keeps at most one of them highlighted
 * and reports each pick to a listener. A click in a ViewHolder updates the adapter's shared
 * selectedRatio and lastSelectedView. onBindViewHolder re-applies that state whenever RecyclerView
 * recycles a view, so the highlight follows the ratio rather than the view. Without a listener,
 * clicks still move the highlight but report nothing.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.crop.AspectRatio;
import photoeditor.photo.editor.photodirector.view.AspectRatioPreviewView;

public class AspectRatioPreviewAdapter extends RecyclerView.Adapter<AspectRatioPreviewAdapter.ViewHolder> {
    private OnNewSelectedListener listener;
    /**
     * Landscape ratios come first, then square, then their portrait mirrors; list order sets item
     * positions, and getItemCount reads the size from here.
     */
    private List<AspectRatio> ratios = Arrays.asList(
            new AspectRatio(3, 2),
            new AspectRatio(4, 3),
            new AspectRatio(5, 4),
            new AspectRatio(1, 1),
            new AspectRatio(4, 5),
            new AspectRatio(3, 4),
            new AspectRatio(2, 3)
    );

    /**
     * Because views are recycled, this can end up pointing at a view now bound to another ratio;
     * onBindViewHolder clears it in that case, and it is null while the selected item is off
     * screen.
     */
    private AspectRatioPreviewView lastSelectedView;
    /**
     * Starts with none, as the crop view starts without a ratio, so every item can be picked.
     */
    private AspectRatio selectedRatio;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the item itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.item_aspect_ratio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AspectRatioPreviewAdapter.ViewHolder viewHolder, int position) {
        AspectRatio ratio = ratios.get(position);
        viewHolder.ratioView.setAspectRatio(ratio);

        // Binding is where a selection made before scrolling is re-applied to the matching view,
        // and cleared from a recycled view that now shows another ratio.
        if (ratio.equals(selectedRatio)) {
            lastSelectedView = viewHolder.ratioView;
            viewHolder.ratioView.setSelected(true);
        } else {
            viewHolder.ratioView.setSelected(false);
            // Without this reset, tapping the recycled view would take onClick's re-send path and
            // report its new ratio without moving the highlight.
            if (lastSelectedView == viewHolder.ratioView) lastSelectedView = null;
        }
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public void setListener(AspectRatioPreviewAdapter.OnNewSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNewSelectedListener {
        void onNewAspectRatioSelected(AspectRatio ratio);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AspectRatioPreviewView ratioView;

        public ViewHolder(View itemView) {
            super(itemView);
            ratioView = itemView.findViewById(R.id.aspect_ratio_preview);
            ratioView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the view already marked selected sends its ratio again, so it comes back
            // after the crop view was set to a free frame.
            if (lastSelectedView == ratioView) {
                selectedRatio = ratioView.getRatio();
                if (listener != null) {
                    listener.onNewAspectRatioSelected(selectedRatio);
                }
                return;
            }

            // When the ratio already matches the selection but this view is not the tracked one,
            // nothing changes and no event is sent.
            if (ratioView.getRatio().equals(selectedRatio)) return;

            // Only the tracked view is cleared, so a selected item that has scrolled away is fixed
            // later by binding.
            if (lastSelectedView != null) {
                lastSelectedView.setSelected(false);
            }
            ratioView.setSelected(true);

            // With 4:3 selected, tapping 1:1 clears the 4:3 view, highlights 1:1, and the listener
            // gets 1:1.
            selectedRatio = ratioView.getRatio();
            lastSelectedView = ratioView;

            if (listener != null) {
                listener.onNewAspectRatioSelected(selectedRatio);
            }
        }
    }
}
