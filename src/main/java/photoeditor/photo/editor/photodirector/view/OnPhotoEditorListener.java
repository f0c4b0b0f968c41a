package photoeditor.photo.editor.photodirector.view;

/**
 * Told when views are added over the photo or removed, and when one starts or stops changing.
 */
public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
