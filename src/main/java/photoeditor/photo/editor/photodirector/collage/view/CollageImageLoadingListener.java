/*
 * Callback pair that reports when collage image loading starts and when it stops.
 */
package photoeditor.photo.editor.photodirector.collage.view;

public interface CollageImageLoadingListener {
    void startCollageImageLoad();
    void stopCollageImageLoad();
}
