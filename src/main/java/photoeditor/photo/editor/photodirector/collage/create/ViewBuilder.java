/*
 * Callbacks that build a collage template piece by piece: extra template data, image and sticker
 * cells placed by rect, horizontal, vertical and tilted controls, bindings that group named
 * layouts on two sides of a control, and private and public lines.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.graphics.Rect;

import java.util.List;

public interface ViewBuilder {

    void setPuzzleExtras(CollageInfo puzzleInfo);

    void buildLayout(String name, Rect viewLocation, ImageInfo imageInfo);

    void buildStickerImageLayout(String name, Rect viewLocation, String resName);

    void buildHorizontalControl(String name, Rect viewLocation);

    void buildVerticalControl(String name, Rect viewLocation);

    void buildTiltControl(String name, Rect viewLocation, String lineName);

    void buildHorizontalBinding(String newName, List<String> top, List<String> bottom);

    void buildVerticalBinding(String newName, List<String> left, List<String> right);

    void buildPrivateLine(String name, Rect locationRect);

    void buildPublicLine(String name, Rect locationRect, boolean borderFromY, float min, float max);

}
