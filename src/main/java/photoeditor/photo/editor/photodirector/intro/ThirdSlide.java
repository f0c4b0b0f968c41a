/*
 * Fragment for the third intro slide that inflates R.layout.intro3 into the container without
 * attaching it, leaving that to the fragment host.
 */
package photoeditor.photo.editor.photodirector.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import photoeditor.photo.editor.photodirector.R;

public class ThirdSlide extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro3, container, false);
    }
}
