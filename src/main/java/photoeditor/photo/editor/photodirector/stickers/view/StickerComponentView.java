/*
 * Shows one sticker set as a vertical grid inside a fragment. initData and setPadding must be
 * called before onCreateView, which builds the grid and its StickerAdapter from the stored
 * manager, column count and padding. Taps from the adapter pass through AdapterItemClickListener,
 * which adds the manager's full resource list before forwarding to the listener. The adapter is
 * released whenever the fragment's view is destroyed.
 */
package photoeditor.photo.editor.photodirector.stickers.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.stickers.adapter.StickerAdapter;
import photoeditor.photo.editor.photodirector.stickers.data.StickerManager;
import photoeditor.photo.editor.photodirector.stickers.data.StickerRes;

/**
 * Contains RecyclerView
 */
public class StickerComponentView extends Fragment {
    private RecyclerView sticker;

    /**
     * Used as the grid span count; it stays 4 when initData is never called.
     */
    private int column = 4;
    /**
     * -1 means no padding was set, so the adapter keeps its own default.
     */
    private int padding = -1;

    private StickerAdapter adapter;
    private StickerManager assetsManager;

    public void initData(StickerManager assetsManager, int column) {
        this.assetsManager = assetsManager;
        this.column = column;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sticker, null, true);
        sticker = root.findViewById(R.id.sticker_content);
        sticker.setLayoutManager(new GridLayoutManager(getContext(), column, GridLayoutManager.VERTICAL, false));
        adapter = new StickerAdapter(getContext(), column);
        // assetsManager is still null here if initData was not called first.
        adapter.initData(assetsManager);
        if (padding != -1) adapter.setPadding(padding);
        adapter.setOnItemClickListener(new AdapterItemClickListener());
        sticker.setAdapter(adapter);
        return root;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class AdapterItemClickListener implements StickerAdapter.OnItemClickListener {
        @Override
        public void onItemClick(PESRes res, int position) {
            // The listener is checked at tap time, so it can be set after the view exists. resList
            // is fetched on every tap.
            if (listener != null) listener.onItemClick(res, position, assetsManager.resList());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new adapter each time, and the stored manager and column count
        // survive for that rebuild.
        dispose();
    }

    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
        sticker = null;
    }

    public interface OnItemClickListener {
        void onItemClick(PESRes res, int pos, List<StickerRes> resList);
    }
}
