package photoeditor.photo.editor.photodirector.widget;

import android.view.View;

import photoeditor.photo.editor.photodirector.collage.create.CollageView;

/**
 * One aspect ratio of the collage: sizes the background view to longestEdge and scales the
 * collage and the default background to match.
 */
public interface Scaling {
    void operate(View view, int longestEdge, CollageView collageView, View defaultBg);
}
