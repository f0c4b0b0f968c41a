/*
 * Builds a fixed list of 83 colors. A single static method resolves each color resource through
 * the given Context, wraps the resulting int in a ColorPickerModel, and returns the models in a
 * new list. No state is kept between calls, so every call repeats all 83 lookups and hands back
 * its own list, ordered exactly as the add calls below.
 */
package photoeditor.photo.editor.photodirector.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.brush.ColorPickerModel;

/**
 * Has no fields and is used only through its static method, so nothing has to be constructed or
 * initialised before calling it.
 */
public class BrushColor {
  //создаем список цветов
  public static List<ColorPickerModel> getDefaultColors(Context context) {
    // Because a fresh ArrayList is made on each call, a caller may reorder, add to or remove from
    // its copy without affecting other callers or later calls.
    List<ColorPickerModel> colorList = new ArrayList<>();
    // ContextCompat.getColor turns a resource id into a packed ARGB int, so each value reflects
    // the Context's current configuration, such as a night-mode override if the resources define
    // one. Most hues below run from shade 400 to 900, six entries each; red fills indices 0 to 5.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.red_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.red_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.red_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.red_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.red_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.red_900)));
    // Deep purple fills indices 6 to 11.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_purple_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_purple_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_purple_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_purple_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_purple_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_purple_900)));
    // Light blue fills indices 12 to 17.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_blue_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_blue_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_blue_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_blue_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_blue_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_blue_900)));
    // Green fills indices 18 to 23.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.green_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.green_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.green_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.green_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.green_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.green_900)));
    // Yellow has only five entries, shades 400 to 800, at indices 24 to 28. Every later group
    // therefore starts one index earlier than a strict six-per-hue layout would give.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.yellow_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.yellow_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.yellow_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.yellow_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.yellow_800)));
    // Deep orange fills indices 29 to 34.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_orange_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_orange_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_orange_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_orange_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_orange_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.deep_orange_900)));
    // Blue grey fills indices 35 to 40.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.blue_grey_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.blue_grey_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.blue_grey_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.blue_grey_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.blue_grey_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.blue_grey_900)));
    // Pink fills indices 41 to 46.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.pink_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.pink_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.pink_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.pink_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.pink_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.pink_900)));
    // Indigo fills indices 47 to 52.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.indigo_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.indigo_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.indigo_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.indigo_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.indigo_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.indigo_900)));;
    // Light green fills indices 53 to 58.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_green_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_green_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_green_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_green_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_green_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.light_green_900)));
    // Purple fills indices 59 to 64.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.purple_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.purple_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.purple_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.purple_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.purple_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.purple_900)));
    // Brown does not follow the 400-to-900 pattern; it covers nine shades, 100 to 900, at indices
    // 65 to 73.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_100)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_200)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_300)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_800)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.brown_900)));
    // Grey resource names have no underscore. The group runs from 50 to 800, nine entries at
    // indices 74 to 82, and ends the list.
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey50)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey100)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey200)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey300)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey400)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey500)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey600)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey700)));
    colorList.add(new ColorPickerModel(ContextCompat.getColor(context , R.color.grey800)));

    // The returned list holds 83 entries. Any code that maps a list position back to a color
    // depends on these lines keeping their order.
    return colorList;
  }
}
