// Stand-in for the Google (AdMob) interstitial ad service. No ad ever loads: showAd() shows
// nothing, showAdWithClounter() answers false, so a caller that would wait for the ad to close
// goes on at once; a close listener set anyway is told at once that the ad is closed.
package photoeditor.photo.editor.photodirector.proapp;

import android.content.Context;

public class GoogleIntertitialAdHandler {

    public interface AdsCloseListener {
        void onAdClosed();
    }

    public void initAndLoad(Context context) {
    }

    /**
     * Nothing is loaded, so nothing shows.
     */
    public void showAd() {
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
}
