/*
 * Is a RecyclerView that sets itself up as a horizontal list backed by a FirstAdapter. The one-
 * and two-argument constructors chain to the three-argument one, so the layout manager and the
 * adapter are set however the view is created, whether in code or from XML.
 */
package photoeditor.photo.editor.photodirector.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photoeditor.photo.editor.photodirector.adapter.FirstAdapter;

public class HRecycler extends RecyclerView {
    public HRecycler(@NonNull Context context) {
        this(context, null);
    }

    public HRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The last argument, false, keeps items in normal order, starting from the leading edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        // The adapter is set on construction, so any later setAdapter call from outside replaces
        // it.
        setAdapter(new FirstAdapter());
    }


}
