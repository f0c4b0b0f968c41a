/*
 * FastAdapter item that shows a title and a size line as a list header. Callers fill both public
 * strings before the item is bound.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import photoeditor.photo.editor.photodirector.R;

public class HeaderText extends AbstractItem<HeaderText, HeaderText.ViewHolder> {

    /**
     * Read at bind time; null shows empty text.
     */
    public String titleHeader;
    public String titleSize;

    @Override
    public HeaderText.ViewHolder getViewHolder(View v) {
        return new HeaderText.ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_header;
    }

    @Override
    public int getType() {
        return R.id.header_id;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<HeaderText> {

        protected View view;
        TextView headerTitle;
        TextView photoSize;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            headerTitle = view.findViewById(R.id.header_title);
            photoSize = view.findViewById(R.id.photo_size);
        }

        @Override
        public void bindView(HeaderText item, List<Object> payloads) {
            headerTitle.setText(item.titleHeader);
            photoSize.setText(item.titleSize);
            // The header stops being selectable and enabled only once it is bound, so it does not
            // respond to selection or clicks; before the first bind it keeps the default flags.
            item.withSelectable(false);
            item.withEnabled(false);
        }

        @Override
        public void unbindView(HeaderText item) {
        }
    }


}
