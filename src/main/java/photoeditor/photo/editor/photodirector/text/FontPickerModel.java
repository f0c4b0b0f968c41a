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
 * List item that previews one typeface. The field named color holds that Typeface, not a color.
 */
public class FontPickerModel extends AbstractItem<FontPickerModel, FontPickerModel.ViewHolder> {

    public Typeface color;

    public FontPickerModel(Typeface color) {
        this.color = color;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.font_picker_tem_list;
    }

    /**
     * FastAdapter uses this id as the view type, so it must differ from the ids of other item
     * classes in the same adapter.
     */
    @Override
    public int getType() {
        return R.id.color_picker_id;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<FontPickerModel> {

        TextView colorPickerView;

        public ViewHolder(View view) {
            super(view);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
        }
        @Override
        public void bindView(FontPickerModel item, List<Object> payloads) {
            // Every row shows the same font label. Only the typeface applied below tells the rows
            // apart.
            colorPickerView.setText(AppConfig.getAppResources().getString(R.string.font));
            colorPickerView.setTypeface(item.color);
        }

        @Override
        public void unbindView(FontPickerModel item) {
        }
    }
}
