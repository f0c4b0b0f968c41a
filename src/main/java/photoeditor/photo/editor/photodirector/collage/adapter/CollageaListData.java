/*
 * Builds the collage option list FLIP, MIRROR, ROTATE, in that order. Each call returns a new
 * list, so callers may change it freely.
 */
package photoeditor.photo.editor.photodirector.collage.adapter;

import java.util.ArrayList;

import photoeditor.photo.editor.photodirector.Enum.CollageOptionEnum;
import photoeditor.photo.editor.photodirector.collage.CollageAdapter;

public class CollageaListData {

    public static ArrayList<CollageAdapter> createOptionList(){
        ArrayList<CollageAdapter> optionArrayList = new ArrayList<>();
        optionArrayList.add(new CollageAdapter(CollageOptionEnum.FLIP));
        optionArrayList.add(new CollageAdapter(CollageOptionEnum.MIRROR));
        optionArrayList.add(new CollageAdapter(CollageOptionEnum.ROTATE));
        return optionArrayList;
    }
}
