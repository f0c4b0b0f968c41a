/*
 * Fragment for the first intro slide that inflates R.layout.first_into. It passes false as the
 * last argument so the host attaches the view, not the inflater.
 */
package photoeditor.photo.editor.photodirector.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import photoeditor.photo.editor.photodirector.R;

public final class FirstSlide extends Fragment {
    public FirstSlide() {
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_into, container, false);
    }


}
