/*
 * FastAdapter item that draws one colour as a round swatch, built as a GradientDrawable on each
 * bind rather than taken from a drawable resource.
 */
package photoeditor.photo.editor.photodirector.brush;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.R;

/**
 * List item of the colour picker: a round swatch of one colour.
 */
public class ColorPickerModel extends AbstractItem<ColorPickerModel, ColorPickerModel.ViewHolder> {

    /**
     * Packed ARGB colour int, the form that Color and GradientDrawable.setColor take.
     */
    public int color;

    public ColorPickerModel(int color) {
        this.color = color;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.color_picker_item;
    }

    @Override
    public int getType() {
        // The resource id only serves as a constant view type for FastAdapter.
        return R.id.color_swatch_id;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<ColorPickerModel> {

        View swatch;

        public ViewHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.color_swatch);
        }

        @Override
        public void bindView(ColorPickerModel item, List<Object> payloads) {
            // A new drawable per bind keeps recycled holders from sharing one mutable drawable
            // while they show different colours.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(item.color);
            // The grey ring keeps light colours visible on a light bar.
            circle.setStroke(2, Color.LTGRAY);
            swatch.setBackground(circle);
        }

        @Override
        public void unbindView(ColorPickerModel item) {
            // Dropping the background lets the drawable go when the row is recycled; bindView
            // always sets a new one.
            swatch.setBackground(null);
        }
    }
}
