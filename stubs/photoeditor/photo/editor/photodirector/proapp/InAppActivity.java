// Stand-in for the billing screen (the in-app purchase of Pro through the store's billing
// service). It shows the Pro offer; a purchase asks no billing service and answers unpaid, so
// Utility.PREMIUM is never written and Utility.isPremium() stays false.
package photoeditor.photo.editor.photodirector.proapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.photo.editor.photodirector.R;

public class InAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);
        TextView status = findViewById(R.id.pro_status);
        findViewById(R.id.pro_buy).setOnClickListener(v -> status.setText(R.string.shell_pro_unpaid));
        findViewById(R.id.pro_close).setOnClickListener(v -> finish());
    }
}
