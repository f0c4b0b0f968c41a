/*
 * Its only method returns null, so callers must check for null before they use the result.
 */
package photoeditor.photo.editor.photodirector.utils;

import java.util.List;

import photoeditor.photo.editor.photodirector.modal.HeaderImageBeen;

public class ImagesLoader {
    public List<HeaderImageBeen> getAllRecentImageDate() {

        return null;
    }

}
