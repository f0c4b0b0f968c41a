// Stand-in for the banner ad service (the ad network's banner loader). No ad ever loads, so the
// banner's views stay hidden.
package photoeditor.photo.editor.photodirector.proapp;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BannerAdHandler {
    private final LinearLayout adView;
    private final RelativeLayout header;

    public BannerAdHandler(Activity activity, LinearLayout adView, RelativeLayout header) {
        this.adView = adView;
        this.header = header;
    }

    /**
     * Nothing loads: the banner's area is hidden.
     */
    public void showBannerAd() {
        header.setVisibility(View.GONE);
    }

    public void destroy() {
        adView.removeAllViews();
    }
}
