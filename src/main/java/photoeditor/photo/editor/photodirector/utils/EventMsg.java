/*
 * The nested classes act as message types. The empty ones carry meaning by their class alone,
 * while FirstTimeIntertitial hands a GoogleIntertitialAdHandler to whoever receives it.
 */
package photoeditor.photo.editor.photodirector.utils;

import photoeditor.photo.editor.photodirector.proapp.GoogleIntertitialAdHandler;

public class EventMsg {

  public static class SuccessfulInAppPurchase {
  }

  public static class RefreshAd {
  }

  public static class FirstTimeIntertitial {
    public GoogleIntertitialAdHandler intertitialAdHandler;
    public FirstTimeIntertitial(GoogleIntertitialAdHandler intertitialAdHandler) {
      this.intertitialAdHandler = intertitialAdHandler;
    }
  }

  public static class RefreshAdGoogle {
  }
}
