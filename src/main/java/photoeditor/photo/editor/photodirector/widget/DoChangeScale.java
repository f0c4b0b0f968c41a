/*
 * Delegates operate to the Scaling given at construction, passing all four arguments unchanged,
 * and holds no other state.
 */
package photoeditor.photo.editor.photodirector.widget;

import android.view.View;

import photoeditor.photo.editor.photodirector.collage.create.CollageView;

/**
 * Applies the aspect ratio it was made with.
 */
public class DoChangeScale {
    private final Scaling scaling;

    /**
     * scaling must not be null, since operate calls it without a check.
     */
    public DoChangeScale(Scaling scaling) {
        this.scaling = scaling;
    }

    public void operate(View view, int longestEdge, CollageView collageView, View defaultBg) {
        scaling.operate(view, longestEdge, collageView, defaultBg);
    }
}
