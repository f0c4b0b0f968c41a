package photoeditor.photo.editor.photodirector.crop.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one part of the crop view. Changes take effect when apply() tells the listeners.
 * The image under the frame has no setting of its own, so its config is a plain CropIwaConfig.
 */
public class CropIwaConfig {
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public void addConfigChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void apply() {
        for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConfigChanged();
        }
    }
}
