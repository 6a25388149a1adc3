package solmevel.com.photoeditor.model;

/**
 * A photo of the studio: its file path and whether the user has selected it.
 */
public class PhotoItem {
    private final String path;
    private boolean selected;
    public boolean marked;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
