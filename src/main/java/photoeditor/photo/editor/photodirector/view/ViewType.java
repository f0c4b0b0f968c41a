package photoeditor.photo.editor.photodirector.view;

/**
 * Kinds of views added over the photo, as reported to an OnPhotoEditorListener.
 */
public enum ViewType {
    BRUSH_DRAWING
}
