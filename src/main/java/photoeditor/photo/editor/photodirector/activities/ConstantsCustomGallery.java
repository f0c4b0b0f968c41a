package photoeditor.photo.editor.photodirector.activities;

/**
 * How many photos the album picker lets the user pick, set by AlbumActivity from its extras.
 */
public class ConstantsCustomGallery {
    public static int limit;
    public static int minimum;
}
