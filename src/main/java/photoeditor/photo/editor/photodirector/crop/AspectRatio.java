package photoeditor.photo.editor.photodirector.crop;

/**
 * Width to height proportion of a crop frame, such as 4:3. Two ratios are equal when their width
 * and height are.
 */
public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Width divided by height.
     */
    public float getRatio() {
        return (float) width / height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AspectRatio)) return false;
        AspectRatio other = (AspectRatio) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
