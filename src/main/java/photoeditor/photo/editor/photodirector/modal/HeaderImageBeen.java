package photoeditor.photo.editor.photodirector.modal;

/**
 * One group of the recent files: its grouping value (a day, month or year).
 */
public class HeaderImageBeen {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
