/*
 * Each instance is one FastAdapter row that previews a typeface. The adapter builds a ViewHolder
 * from the layout given by getLayoutRes, then calls bindView. bindView writes the same label
 * string into every row and applies that item's typeface, so rows differ only in how the word is
 * drawn.
 */
package photoeditor.photo.editor.photodirector.text;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;

/**
 * List item that previews one typeface.
 */
public class FontPickerModel extends AbstractItem<FontPickerModel, FontPickerModel.ViewHolder> {

    /**
     * Applied as given in bindView, with no null check in this class.
     */
    public Typeface typeface;

    public FontPickerModel(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.font_picker_tem_list;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id to tell item kinds apart when it recycles views.
        return R.id.color_picker_id;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<FontPickerModel> {

        TextView fontView;

        public ViewHolder(View view) {
            super(view);
            fontView = itemView.findViewById(R.id.color_picker_view);
        }
        @Override
        public void bindView(FontPickerModel item, List<Object> payloads) {
            // The label is read from app resources on each bind, so every row shows the same word.
            fontView.setText(AppConfig.getAppResources().getString(R.string.font));
            fontView.setTypeface(item.typeface);
        }

        /**
         * Nothing needs resetting here, because bindView overwrites both the text and the typeface
         * of a reused view.
         */
        @Override
        public void unbindView(FontPickerModel item) {
        }
    }
}
