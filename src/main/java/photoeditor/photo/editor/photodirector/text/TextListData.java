/*
 * Builds the option rows for the text tool. Each call returns a new list of five TextAdapter
 * items, and they appear in the order they are added: ADD, EDIT, COLOR, FONT, OPACITY.
 */
package photoeditor.photo.editor.photodirector.text;

import java.util.ArrayList;

import photoeditor.photo.editor.photodirector.text.helper.TextAdapter;

public class TextListData {
    /**
     * The insertion order below is the order the adapter will show, so reordering these blocks
     * reorders the toolbar.
     */
    public static ArrayList<TextAdapter> createOptionList() {
        ArrayList<TextAdapter> iconArrayList = new ArrayList<>();

        TextAdapter imageTextModel = new TextAdapter(TextOptionEnum.ADD);
        iconArrayList.add(imageTextModel);

        imageTextModel = new TextAdapter(TextOptionEnum.EDIT);
        iconArrayList.add(imageTextModel);

        imageTextModel = new TextAdapter(TextOptionEnum.COLOR);
        iconArrayList.add(imageTextModel);

        imageTextModel = new TextAdapter(TextOptionEnum.FONT);
        iconArrayList.add(imageTextModel);

        imageTextModel = new TextAdapter(TextOptionEnum.OPACITY);
        iconArrayList.add(imageTextModel);


        return iconArrayList;
    }
}
