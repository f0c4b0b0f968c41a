/*
 * Contract for a resource source that reports how many options it offers.
 */
package photoeditor.photo.editor.photodirector.libs.resource;

public interface PESManager {

    /**
     * 获取有多少个可选的
     *
     */
    int getCount();
}
