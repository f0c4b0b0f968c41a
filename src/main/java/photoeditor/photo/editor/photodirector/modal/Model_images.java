/*
 * A plain holder that is filled through its setters and read back through its getters, with no
 * checks or copies either way.
 */
package photoeditor.photo.editor.photodirector.modal;

import java.util.ArrayList;

/**
 * One device folder: its name and the paths of its images.
 */
public class Model_images {
    private String str_folder;
    /**
     * This stays null until it is set, and the getter returns this same list, so anything a caller
     * adds to it shows up here.
     */
    private ArrayList<String> al_imagepath;

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.al_imagepath = al_imagepath;
    }
}
