// Stand-in for the interstitial ad service. No ad ever loads: showAdWithClounter() shows nothing
// and answers false, so a caller that would wait for the ad to close goes on at once; a close
// listener set anyway is told at once that the (never shown) ad is closed.
package photoeditor.photo.editor.photodirector.proapp;

import android.content.Context;

public class IntertitialAdHandler {

    public interface AdsCloseListener {
        void onAdClosed();
    }

    public void initAndLoad(Context context) {
    }

    /**
     * Would show the ad every few calls; with no ad loaded it shows nothing and returns false.
     */
    public boolean showAdWithClounter() {
        return false;
    }

    /**
     * No ad is open, so the listener hears at once that it closed.
     */
    public void setAdsCloseListener(AdsCloseListener listener) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void destroy() {
    }
}
