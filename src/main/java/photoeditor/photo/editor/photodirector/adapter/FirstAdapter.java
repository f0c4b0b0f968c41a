/*
 * Reports zero items, so RecyclerView never creates or binds a holder and the list stays empty.
 */
package photoeditor.photo.editor.photodirector.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FirstAdapter extends RecyclerView.Adapter {

    public FirstAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(parent) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
