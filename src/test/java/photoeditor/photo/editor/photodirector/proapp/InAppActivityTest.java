package photoeditor.photo.editor.photodirector.proapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.utils.Utility;

@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {

    @Test
    public void purchaseAnswersUnpaid() {
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class).setup().get();
        activity.findViewById(R.id.pro_buy).performClick();

        assertEquals(activity.getString(R.string.shell_pro_unpaid),
                ((TextView) activity.findViewById(R.id.pro_status)).getText().toString());
        assertFalse(Utility.isPremium());
    }
}
