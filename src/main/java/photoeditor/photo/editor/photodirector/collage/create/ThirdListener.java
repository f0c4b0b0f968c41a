/*
 * Passes a tagged event with string key-value details on for logging.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import java.util.Map;

public interface ThirdListener {


    void logEvent(String tag, Map<String,String> values);
}
