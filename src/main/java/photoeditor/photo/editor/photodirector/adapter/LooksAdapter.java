/*
 * FastAdapter item that previews one filter. Each holder draws the item's bitmap through an
 * ImageGLSurfaceView using the item's filter config string and reads the rendered bitmap back. It
 * then hides the GL view and shows the result as a still in a GraphImageView. Control runs from
 * bindView to the surface-created callback, to getResultBitmap, and on to showThumbnail, which
 * posts the view changes through the holder's Handler.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.libs.GraphImageView;

public class LooksAdapter extends AbstractItem<LooksAdapter, LooksAdapter.ViewHolder> {
    /**
     * Filter config string passed to setFilterWithConfig; getMode returns it to callers.
     */
    private String mode;
    private Bitmap bitmap;

    public LooksAdapter(String mode, Bitmap bitmap) {
        this.mode = mode;
        this.bitmap = bitmap;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public LooksAdapter.ViewHolder getViewHolder(@NonNull View v) {
        return new LooksAdapter.ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_thumbnail_item;
    }

    @Override
    public int getType() {
        return R.id.root_layout;
    }

    public class ViewHolder extends FastAdapter.ViewHolder<LooksAdapter> {
        private ImageGLSurfaceView thumbnail;
        private TextView thumnailFilter;
        public GraphImageView staticThumbnail;

        /**
         * Built without a Looper argument, so it posts to the looper of the thread that creates
         * the holder.
         */
        final Handler handler = new Handler();

        public ViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.thumnailFilter = itemView.findViewById(R.id.thumbnailFilter);
            this.staticThumbnail = itemView.findViewById(R.id.bg_icon_image_mask);
        }

        @Override
        public void bindView(final LooksAdapter item, List<Object> payloads) {
            // A recycled holder had its GL view hidden behind the last item's static copy.
            thumbnail.setVisibility(View.VISIBLE);
            // Clearing the still keeps the previous item's preview from showing while the new one
            // renders.
            staticThumbnail.setImageBitmap(null);

            // Rendering can start only once the GL surface exists; each bind replaces the
            // callback, so it captures the current item.
            this.thumbnail.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    thumbnail.setImageBitmap(item.bitmap);
                    thumbnail.setFilterWithConfig(item.mode);
                    // The read-back bitmap goes through showThumbnail, which moves the view
                    // changes onto the handler's thread.
                    thumbnail.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                        @Override
                        public void get(Bitmap bitmap) {
                            showThumbnail(bitmap);
                        }
                    });
                }
            });
            // The label is the filter string resource, a space and the adapter position, so
            // position 3 shows that text followed by " 3".
            this.thumnailFilter.setText(AppConfig.getAppResources().getString(R.string.filter) + " " + getAdapterPosition());
        }

        private void showThumbnail(final Bitmap bitmap) {
            handler.post(() -> {
                // GONE removes the GL view from layout, leaving the static copy as the visible
                // thumbnail.
                thumbnail.setVisibility(View.GONE);
                staticThumbnail.setImageBitmap(bitmap);
            });
        }

        @Override
        public void unbindView(@NonNull LooksAdapter item) {

        }

    }
}
