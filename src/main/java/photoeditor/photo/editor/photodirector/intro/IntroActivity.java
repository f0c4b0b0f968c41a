/*
 * Onboarding screen built on AppIntro that shows three slide fragments with a fade transition. On
 * creation it starts loading an interstitial ad and posts the handler on EventBus. Skip and Done
 * both open MainActivity and close the intro.
 */
package photoeditor.photo.editor.photodirector.intro;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import org.greenrobot.eventbus.EventBus;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.proapp.GoogleIntertitialAdHandler;
import photoeditor.photo.editor.photodirector.utils.EventMsg;

public class IntroActivity extends AppIntro {


    public GoogleIntertitialAdHandler googleIntertitialAdHandler;

    public IntroActivity() {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides appear in the order they are added, so this sequence sets the on-screen order.
        this.addSlide(new FirstSlide());
        this.addSlide(new SecondSlide());
        this.addSlide(new ThirdSlide());


        // The handler must be created and loading before showAdEvent runs, because the posted
        // event carries this same instance.
        googleIntertitialAdHandler = new GoogleIntertitialAdHandler();
        googleIntertitialAdHandler.initAndLoad(AppConfig.getInstance());

        this.setFadeAnimation();

        showAdEvent();

    }

    private void loadMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
    }

    public void onSkipPressed(Fragment currentFragment) {
        this.loadMainActivity();
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        this.finish();
    }

    public void onDonePressed(Fragment currentFragment) {
        this.loadMainActivity();
        this.finish();
    }

    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    public void showAdEvent() {
        // postSticky keeps the event on the bus, so a subscriber that registers later, after this
        // activity has finished, still receives the handler.
        EventBus.getDefault().postSticky(new EventMsg.FirstTimeIntertitial(googleIntertitialAdHandler));
    }
}
