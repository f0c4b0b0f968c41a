package photoeditor.photo.editor.photodirector.brush;

import photoeditor.photo.editor.photodirector.view.BrushDrawingView;

/**
 * Told by a BrushDrawingView when a stroke starts, ends, is added or is taken back.
 */
public interface BrushViewChangeListener {
    /**
     * A stroke was finished, or brought back by redo.
     */
    void onViewAdd(BrushDrawingView brushDrawingView);

    /**
     * A stroke was taken back by undo.
     */
    void onViewRemoved(BrushDrawingView brushDrawingView);

    void onStartDrawing();

    void onStopDrawing();
}
