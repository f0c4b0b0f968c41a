/*
 * Provides static factories that build fixed, ordered lists of adapter and mode objects, one
 * object per listed enum constant. The order of the add calls decides each object's position. A
 * separate helper maps a percentage onto a float range. Nothing is cached or shared, so each
 * caller owns the new list it receives.
 */
package photoeditor.photo.editor.photodirector.data;

import java.util.ArrayList;

import photoeditor.photo.editor.photodirector.Enum.BlurEnum;
import photoeditor.photo.editor.photodirector.Enum.BottomEnum;
import photoeditor.photo.editor.photodirector.Enum.BrushEnum;
import photoeditor.photo.editor.photodirector.Enum.FreeHandEnum;
import photoeditor.photo.editor.photodirector.adapter.BottomMode;
import photoeditor.photo.editor.photodirector.widget.adapter.BlurOptAdapter;
import photoeditor.photo.editor.photodirector.widget.adapter.BrushOptAdapter;
import photoeditor.photo.editor.photodirector.widget.adapter.FreeHandAdapter;

public class GalleryData {



  /**
   * Builds four entries. Only SIZE is created with withSelectable(false); PENCIL, ERASER and COLOR
   * keep whatever default the adapter constructor sets.
   */
  public static ArrayList<BrushOptAdapter> getBrushItem(){
    ArrayList<BrushOptAdapter> list = new ArrayList<>();
    list.add(new BrushOptAdapter(BrushEnum.PENCIL));
    list.add(new BrushOptAdapter(BrushEnum.ERASER));
    list.add(new BrushOptAdapter(BrushEnum.COLOR));
    list.add(new BrushOptAdapter(BrushEnum.SIZE).withSelectable(false));
    return list;
  }

  /**
   * Builds three entries, all left at the adapter's default settings.
   */
  public static ArrayList<BlurOptAdapter> getBlurItem(){
      ArrayList<BlurOptAdapter> list = new ArrayList<>();
      list.add(new BlurOptAdapter(BlurEnum.BRUSH));
      list.add(new BlurOptAdapter(BlurEnum.CIRCULAR));
      list.add(new BlurOptAdapter(BlurEnum.SIZE));
      return list;
  }

  /**
   * Builds seven entries, with BGCOLOR at index 0 and NATURE at index 6.
   */
  public static  ArrayList<FreeHandAdapter> getFreeHandItem(){
    ArrayList<FreeHandAdapter> list = new ArrayList<>();
    list.add(new FreeHandAdapter(FreeHandEnum.BGCOLOR));
    list.add(new FreeHandAdapter(FreeHandEnum.BGIMAGE));
    list.add(new FreeHandAdapter(FreeHandEnum.FLOWER));
    list.add(new FreeHandAdapter(FreeHandEnum.ART));
    list.add(new FreeHandAdapter(FreeHandEnum.NIGHT));
    list.add(new FreeHandAdapter(FreeHandEnum.INTERIOR));
    list.add(new FreeHandAdapter(FreeHandEnum.NATURE));


    return list;
  }

  /**
   * Builds thirteen entries, with FILTER at index 0 and OVERLAY at index 12.
   */
  public static  ArrayList<BottomMode> createBottomOptionList() {
      ArrayList<BottomMode>list = new ArrayList<>();
      list.add(new BottomMode(BottomEnum.FILTER));
      list.add(new BottomMode(BottomEnum.LOOKS));
      list.add(new BottomMode(BottomEnum.STICKER));
      list.add(new BottomMode(BottomEnum.BRUSH));
      list.add(new BottomMode(BottomEnum.TEXT));
      list.add(new BottomMode(BottomEnum.ADJUST));
      list.add(new BottomMode(BottomEnum.ROTATE));
      list.add(new BottomMode(BottomEnum.CROP));
      list.add(new BottomMode(BottomEnum.BLUR));
      list.add(new BottomMode(BottomEnum.FREEHAND));
      list.add(new BottomMode(BottomEnum.SQUARE));
      list.add(new BottomMode(BottomEnum.MIRROR));
      list.add(new BottomMode(BottomEnum.OVERLAY));
      return list;
  }

    /**
     * Interpolates linearly between start and end. Because end minus start is a float, the
     * multiplication by percentage happens in float and is not truncated: range(50, 10f, 30f)
     * gives 20 * 50 / 100 + 10 = 20. Percentages outside 0 to 100 extrapolate, so 150 gives 40,
     * and start may exceed end: range(25, 1f, 0f) gives 0.75.
     */
    public static float range(int percentage,float start,float end){
        return ((end - start) * percentage / 100) + start;
    }

}
