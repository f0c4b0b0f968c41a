/*
 * Loads ten bundled font resources through ResourcesCompat and wraps each resulting Typeface in a
 * FontPickerModel. They are returned in a new list, in the order they are added.
 */
package photoeditor.photo.editor.photodirector.data;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.text.FontPickerModel;

public class TextFonts {

  /**
   * ResourcesCompat.getFont loads each font synchronously on the calling thread. Nothing is cached
   * here, so every call repeats all ten loads.
   */
  public static List<FontPickerModel> getDefaultFonts(Context context) {
    List<FontPickerModel> fontList = new ArrayList<>();
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.abril_fatface)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.aclonica)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.almendra_display)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.architects_daughter)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.audiowide)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.berkshire_swash)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.bubblegum_sans)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.caesar_dressing)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.cherry_cream_soda)));
    fontList.add(new FontPickerModel(ResourcesCompat.getFont(context , R.font.clicker_script)));

    return fontList;
  }
}
