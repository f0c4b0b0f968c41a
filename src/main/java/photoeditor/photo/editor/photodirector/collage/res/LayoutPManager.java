/*
 * Builds an ordered catalogue of collage layout templates once per process. Each entry holds a
 * name, the string Utility.ds produces from one CollageData method, and the number of images the
 * layout takes. Entries are grouped by ascending image count from 2 to 13. getTemplateNo depends
 * on that order to find the first layout for a given count. getPuzzleRess and getCount expose the
 * list directly.
 */
package photoeditor.photo.editor.photodirector.collage.res;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.data.CollageData10;
import photoeditor.photo.editor.photodirector.collage.data.CollageData11;
import photoeditor.photo.editor.photodirector.collage.data.CollageData12;
import photoeditor.photo.editor.photodirector.collage.data.CollageData13;
import photoeditor.photo.editor.photodirector.collage.data.CollageData2;
import photoeditor.photo.editor.photodirector.collage.data.CollageData3;
import photoeditor.photo.editor.photodirector.collage.data.CollageData4;
import photoeditor.photo.editor.photodirector.collage.data.CollageData5;
import photoeditor.photo.editor.photodirector.collage.data.CollageData6;
import photoeditor.photo.editor.photodirector.collage.data.CollageData7;
import photoeditor.photo.editor.photodirector.collage.data.CollageData8;
import photoeditor.photo.editor.photodirector.collage.data.CollageData9;
import photoeditor.photo.editor.photodirector.libs.resource.PESManager;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;
import photoeditor.photo.editor.photodirector.utils.Utility;

//================================================================
// collage layout resource manager
//================================================================
public class LayoutPManager implements PESManager
{
    /**
     * Single shared instance, created by the first getSingletManager call.
     */
    private static LayoutPManager bManager;
    /**
     * Kept for the instance; iniItem receives the context as a parameter instead of reading this
     * field.
     */
    private Context context;
    /**
     * Holds 84 templates. List position, not name, identifies a template, because several names
     * repeat.
     */
    private List<PExtraRes> puzzles = new ArrayList<PExtraRes>();

    private LayoutPManager(Context context)
    {
        this.context = context;

        // The three 2-image entries share the name "collage2_7", and their CollageData2 methods
        // are called in the order 4, 1, 3. getTemplateNo(2) therefore returns 0, the entry built
        // from CLGFILE2_4.
        puzzles.add(iniItem(context, "collage2_7", Utility.ds(CollageData2.CLGFILE2_4
                ()), 2));
        puzzles.add(iniItem(context, "collage2_7", Utility.ds(CollageData2.CLGFILE2_1
                ()), 2));
        puzzles.add(iniItem(context, "collage2_7", Utility.ds(CollageData2.CLGFILE2_3
                ()), 2));
        // The 3-image group occupies indices 3 to 9, so getTemplateNo(3) returns 3, the entry from
        // CLGFILE3_3.
        puzzles.add(iniItem(context, "collage3_4", Utility.ds(CollageData3.CLGFILE3_3
                ()), 3));
        puzzles.add(iniItem(context, "collage3_0", Utility.ds(CollageData3.CLGFILE3_5
                ()), 3));
        puzzles.add(iniItem(context, "collage3_2", Utility.ds(CollageData3.CLGFILE3_4
                ()), 3));
        puzzles.add(iniItem(context, "collage3_1", Utility.ds(CollageData3.CLGFILE3_6
                ()), 3));
        puzzles.add(iniItem(context, "collage3_3", Utility.ds(CollageData3.CLGFILE3_0
                ()), 3));
        puzzles.add(iniItem(context, "collage3_5", Utility.ds(CollageData3.CLGFILE3_1
                ()), 3));
        puzzles.add(iniItem(context, "collage3_6", Utility.ds(CollageData3.CLGFILE3_2
                ()), 3));
        // The 4-image group occupies indices 10 to 16, so getTemplateNo(4) returns 10.
        puzzles.add(iniItem(context, "collage4_7", Utility.ds(CollageData4.CLGFILE4_3
                ()), 4));
        puzzles.add(iniItem(context, "collage_7", Utility.ds(CollageData4.CLGFILE4_4
                ()), 4));
        puzzles.add(iniItem(context, "collage4_1", Utility.ds(CollageData4.CLGFILE4_5
                ()), 4));
        puzzles.add(iniItem(context, "collage4_2", Utility.ds(CollageData4.CLGFILE4_6
                ()), 4));
        puzzles.add(iniItem(context, "collage4_3", Utility.ds(CollageData4.CLGFILE4_0
                ()), 4));
        puzzles.add(iniItem(context, "collage4_5", Utility.ds(CollageData4.CLGFILE4_1
                ()), 4));
        puzzles.add(iniItem(context, "collage4_6", Utility.ds(CollageData4.CLGFILE4_2
                ()), 4));
        // The 5-image group occupies indices 17 to 25. The first two entries share the name
        // "collage5_4" but load different data.
        puzzles.add(iniItem(context, "collage5_4", Utility.ds(CollageData5.CLGFILE5_1
                ()), 5));
        puzzles.add(iniItem(context, "collage5_4", Utility.ds(CollageData5.CLGFILE5_2
                ()), 5));
        puzzles.add(iniItem(context, "collage5_6", Utility.ds(CollageData5.CLGFILE5_3
                ()), 5));
        puzzles.add(iniItem(context, "collage5_7", Utility.ds(CollageData5.CLGFILE5_4
                ()), 5));
        puzzles.add(iniItem(context, "collage5_8", Utility.ds(CollageData5.CLGFILE5_5
                ()), 5));
        puzzles.add(iniItem(context, "collage5_9", Utility.ds(CollageData5.CLGFILE5_6
                ()), 5));
        puzzles.add(iniItem(context, "collage5_1", Utility.ds(CollageData5.CLGFILE5_7
                ()), 5));
        puzzles.add(iniItem(context, "collage5_2", Utility.ds(CollageData5.CLGFILE5_8
                ()), 5));
        puzzles.add(iniItem(context, "collage5_3", Utility.ds(CollageData5.CLGFILE5_9
                ()), 5));
        // The 6-image group occupies indices 26 to 35, so getTemplateNo(6) returns 26.
        puzzles.add(iniItem(context, "collage6_1", Utility.ds(CollageData6.CLGFILE6_1
                ()), 6));
        puzzles.add(iniItem(context, "collage6_2", Utility.ds(CollageData6.CLGFILE6_2
                ()), 6));
        puzzles.add(iniItem(context, "collage6_3", Utility.ds(CollageData6.CLGFILE6_3
                ()), 6));
        puzzles.add(iniItem(context, "collage6_4", Utility.ds(CollageData6.CLGFILE6_4
                ()), 6));
        puzzles.add(iniItem(context, "collage6_5", Utility.ds(CollageData6.CLGFILE6_5
                ()), 6));
        puzzles.add(iniItem(context, "collage6_6", Utility.ds(CollageData6.CLGFILE6_6
                ()), 6));
        puzzles.add(iniItem(context, "collage6_7", Utility.ds(CollageData6.CLGFILE6_7
                ()), 6));
        puzzles.add(iniItem(context, "collage6_8", Utility.ds(CollageData6.CLGFILE6_8
                ()), 6));
        puzzles.add(iniItem(context, "collage6_9", Utility.ds(CollageData6.CLGFILE6_9
                ()), 6));
        puzzles.add(iniItem(context, "collage6_10", Utility.ds(CollageData6
                .CLGFILE6_10()), 6));
        // The 7-image group occupies indices 36 to 41.
        puzzles.add(iniItem(context, "collage7_1", Utility.ds(CollageData7.CLGFILE7_1
                ()), 7));
        puzzles.add(iniItem(context, "collage7_2", Utility.ds(CollageData7.CLGFILE7_2
                ()), 7));
        puzzles.add(iniItem(context, "collage7_3", Utility.ds(CollageData7.CLGFILE7_3
                ()), 7));
        puzzles.add(iniItem(context, "collage7_4", Utility.ds(CollageData7.CLGFILE7_4
                ()), 7));
        puzzles.add(iniItem(context, "collage7_5", Utility.ds(CollageData7.CLGFILE7_5
                ()), 7));
        puzzles.add(iniItem(context, "collage7_6", Utility.ds(CollageData7.CLGFILE7_6
                ()), 7));
        // The 8-image group occupies indices 42 to 46.
        puzzles.add(iniItem(context, "collage8_1", Utility.ds(CollageData8.CLGFILE8_1
                ()), 8));
        puzzles.add(iniItem(context, "collage8_2", Utility.ds(CollageData8.CLGFILE8_2
                ()), 8));
        puzzles.add(iniItem(context, "collage8_3", Utility.ds(CollageData8.CLGFILE8_3
                ()), 8));
        puzzles.add(iniItem(context, "collage8_4", Utility.ds(CollageData8.CLGFILE8_4
                ()), 8));
        puzzles.add(iniItem(context, "collage8_5", Utility.ds(CollageData8.CLGFILE8_5
                ()), 8));
        // The 9-image group occupies indices 47 to 52, so getTemplateNo(9) returns 47.
        puzzles.add(iniItem(context, "collage9_1", Utility.ds(CollageData9.CLGFILE9_1
                ()), 9));
        puzzles.add(iniItem(context, "collage9_2", Utility.ds(CollageData9.CLGFILE9_2
                ()), 9));
        puzzles.add(iniItem(context, "collage9_3", Utility.ds(CollageData9.CLGFILE9_3
                ()), 9));
        puzzles.add(iniItem(context, "collage9_4", Utility.ds(CollageData9.CLGFILE9_4
                ()), 9));
        // Shares the name "collage9_4" with the entry above but is built from CLGFILE9_5, so a
        // lookup by name could not tell them apart.
        puzzles.add(iniItem(context, "collage9_4", Utility.ds(CollageData9.CLGFILE9_5
                ()), 9));
        puzzles.add(iniItem(context, "collage9_6", Utility.ds(CollageData9.CLGFILE9_6
                ()), 9));
        // The 10-image group occupies indices 53 to 60.
        puzzles.add(iniItem(context, "collage10_1", Utility.ds(CollageData10
                .CLGFILE10_1()), 10));
        puzzles.add(iniItem(context, "collage10_2", Utility.ds(CollageData10
                .CLGFILE10_2()), 10));
        puzzles.add(iniItem(context, "collage10_3", Utility.ds(CollageData10
                .CLGFILE10_3()), 10));
        puzzles.add(iniItem(context, "collage10_4", Utility.ds(CollageData10
                .CLGFILE10_4()), 10));
        puzzles.add(iniItem(context, "collage10_5", Utility.ds(CollageData10
                .CLGFILE10_5()), 10));
        puzzles.add(iniItem(context, "collage10_6", Utility.ds(CollageData10
                .CLGFILE10_6()), 10));
        puzzles.add(iniItem(context, "collage10_7", Utility.ds(CollageData10
                .CLGFILE10_7()), 10));
        puzzles.add(iniItem(context, "collage10_8", Utility.ds(CollageData10
                .CLGFILE10_8()), 10));
        // The 11-image group occupies indices 61 to 67.
        puzzles.add(iniItem(context, "collage11_1", Utility.ds(CollageData11
                .CLGFILE11_1()), 11));
        puzzles.add(iniItem(context, "collage11_2", Utility.ds(CollageData11
                .CLGFILE11_2()), 11));
        puzzles.add(iniItem(context, "collage11_3", Utility.ds(CollageData11
                .CLGFILE11_3()), 11));
        puzzles.add(iniItem(context, "collage11_4", Utility.ds(CollageData11
                .CLGFILE11_4()), 11));
        puzzles.add(iniItem(context, "collage11_5", Utility.ds(CollageData11
                .CLGFILE11_5()), 11));
        puzzles.add(iniItem(context, "collage11_6", Utility.ds(CollageData11
                .CLGFILE11_6()), 11));
        puzzles.add(iniItem(context, "collage11_7", Utility.ds(CollageData11
                .CLGFILE11_7()), 11));
        // The 12-image group occupies indices 68 to 76.
        puzzles.add(iniItem(context, "collage12_1", Utility.ds(CollageData12
                .CLGFILE12_1()), 12));
        puzzles.add(iniItem(context, "collage12_2", Utility.ds(CollageData12
                .CLGFILE12_2()), 12));
        puzzles.add(iniItem(context, "collage12_3", Utility.ds(CollageData12
                .CLGFILE12_3()), 12));
        puzzles.add(iniItem(context, "collage12_4", Utility.ds(CollageData12
                .CLGFILE12_4()), 12));
        puzzles.add(iniItem(context, "collage12_5", Utility.ds(CollageData12
                .CLGFILE12_5()), 12));
        puzzles.add(iniItem(context, "collage12_6", Utility.ds(CollageData12
                .CLGFILE12_6()), 12));
        puzzles.add(iniItem(context, "collage12_7", Utility.ds(CollageData12
                .CLGFILE12_7()), 12));
        puzzles.add(iniItem(context, "collage12_8", Utility.ds(CollageData12
                .CLGFILE12_8()), 12));
        puzzles.add(iniItem(context, "collage12_9", Utility.ds(CollageData12
                .CLGFILE12_9()), 12));
        // The 13-image group occupies indices 77 to 83, the last block. Adding a group means
        // appending it here in ascending order, so earlier indices stay unchanged.
        puzzles.add(iniItem(context, "collage13_1", Utility.ds(CollageData13
                .CLGFILE13_1()), 13));
        puzzles.add(iniItem(context, "collage13_2", Utility.ds(CollageData13
                .CLGFILE13_2()), 13));
        puzzles.add(iniItem(context, "collage13_3", Utility.ds(CollageData13
                .CLGFILE13_3()), 13));
        puzzles.add(iniItem(context, "collage13_4", Utility.ds(CollageData13
                .CLGFILE13_4()), 13));
        puzzles.add(iniItem(context, "collage13_5", Utility.ds(CollageData13
                .CLGFILE13_5()), 13));
        puzzles.add(iniItem(context, "collage13_6", Utility.ds(CollageData13
                .CLGFILE13_6()), 13));
        puzzles.add(iniItem(context, "collage13_7", Utility.ds(CollageData13
                .CLGFILE13_7()), 13));
    }

    /**
     * Only the Context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static LayoutPManager getSingletManager(Context context)
    {
        if (bManager == null)
        {
            bManager = new LayoutPManager(context);
        }
        return bManager;
    }

    /**
     * imageNumber is the image count that getTemplateNo matches against.
     */
    private PExtraRes iniItem(Context context, String name, String layout, int imageNumber)
    {
        // Every template is built and loaded eagerly inside the constructor, so the first
        // getSingletManager call pays for all 84.
        PExtraRes item = new PExtraRes();
        item.setContext(context);
        item.setName(name);
        item.setImageNumber(imageNumber);
        item.setLayoutPath(layout);
        // Runs only after the context, name, image count and layout path are set on the item, so
        // those values are already in place when it loads. The icon type is set afterwards.
        item.loadDataFromFile();
        item.setIconType(PESRes.LocationType.ASSERT);
        return item;
    }

    /**
     * Returns the internal list itself. Changes a caller makes to it alter the shared catalogue
     * and shift the indices getTemplateNo reports.
     */
    public List<PExtraRes> getPuzzleRess()
    {
        return puzzles;
    }

    /**
     * Walks the list in order and returns the index of the first template with exactly number
     * images. A count with no group, such as 1 or 14, falls back to 0, the first 2-image layout.
     */
    public int getTemplateNo(int number)
    {
        int index = 0;
        for (PExtraRes res : puzzles)
        {
            if (res.getImageNumber() == number)
            {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Counts every template across all groups: 84 with the list built above.
     */
    @Override
    public int getCount()
    {
        return puzzles.size();
    }
}
