package photoeditor.photo.editor.photodirector.crop.config;

/**
 * Told when a crop setting has been applied.
 */
public interface ConfigChangeListener {
    void onConfigChanged();
}
