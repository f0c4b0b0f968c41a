package photoeditor.photo.editor.photodirector.collage.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photoeditor.photo.editor.photodirector.Enum.BGenum;
import photoeditor.photo.editor.photodirector.adapter.LooksAdapter;
import photoeditor.photo.editor.photodirector.adapter.MirrorAdapter;
import photoeditor.photo.editor.photodirector.adapter.OverlayAdapter;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGImageAdapterMode;

/**
 * The catalogue of the items offered by the collage and the editor: background images (files
 * under assets/backgrounds/), colours, overlay blend types, looks (CGE filter rules) and mirror
 * layouts. Every call returns new lists.
 */
public class AssetsData {
    /**
     * Name of the blur background entry; OperationCollageView compares it with ==, so it must be
     * this very literal.
     */
    private static final String BG_BLUR = "bg_blur";

    public static ArrayList<BGImageAdapterMode> getBGFlower() {
        return assetList("flowers", "Flower", 7, BGenum.FLOWER, "jpg");
    }

    public static ArrayList<BGImageAdapterMode> getBGArt() {
        return assetList("art", "Art", 3, BGenum.ART, "jpg");
    }

    public static ArrayList<BGImageAdapterMode> getBGNight() {
        return assetList("night", "Night", 3, BGenum.NIGHT, "jpg");
    }

    /**
     * At least five items: the collage uses item 4 as the default background of templates that
     * ask for an image background.
     */
    public static ArrayList<BGImageAdapterMode> getBGNature() {
        return assetList("nature", "Nature", 5, BGenum.NATURE, "jpg");
    }

    public static ArrayList<BGImageAdapterMode> getBGLight() {
        return assetList("light", "Light", 3, BGenum.LIGHT, "jpg");
    }

    public static ArrayList<BGImageAdapterMode> getBGInterior() {
        return assetList("interior", "Interior", 3, BGenum.INTERIOR, "jpg");
    }

    /**
     * Emoticons of the editor's background tool, added as stickers (type STICKERS).
     */
    public static ArrayList<BGImageAdapterMode> getBGEmoticons() {
        return assetList("emoticons", "Emoticon", 3, BGenum.STICKERS, "png");
    }

    public static ArrayList<BGImageAdapterMode> getBGColor() {
        String[] names = {"White", "Black", "Grey", "Red", "Pink", "Purple", "Blue", "Cyan", "Green", "Yellow",
                "Orange", "Brown"};
        int[] colors = {Color.WHITE, Color.BLACK, Color.GRAY, Color.rgb(244, 67, 54), Color.rgb(233, 30, 99),
                Color.rgb(156, 39, 176), Color.rgb(33, 150, 243), Color.rgb(0, 188, 212), Color.rgb(76, 175, 80),
                Color.rgb(255, 235, 59), Color.rgb(255, 152, 0), Color.rgb(121, 85, 72)};
        ArrayList<BGImageAdapterMode> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new BGImageAdapterMode(names[i], colors[i], BGenum.COLOR));
        }
        return list;
    }

    /**
     * The collage's default background: the first photo blurred (its colour, white, is only a
     * fallback).
     */
    public static List<BGImageAdapterMode> getBlurBG() {
        ArrayList<BGImageAdapterMode> list = new ArrayList<>();
        list.add(new BGImageAdapterMode(BG_BLUR, Color.WHITE, BGenum.BLUR));
        return list;
    }

    /**
     * Blend types of the editor's overlay; the layouttype is the index that
     * BrushDrawingView.setOverlayType takes: 0 normal, 1 multiply, 2 screen, 3 overlay, 4 darken,
     * 5 lighten, 6 add.
     */
    public static ArrayList<OverlayAdapter> getBGType() {
        String[] names = {"Normal", "Multiply", "Screen", "Overlay", "Darken", "Lighten", "Add"};
        ArrayList<OverlayAdapter> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new OverlayAdapter(names[i], i));
        }
        return list;
    }

    /**
     * The seven look categories; the layouttype n (1..7) selects getLooksn.
     */
    public static ArrayList<OverlayAdapter> getAllFilters() {
        String[] names = {"Classic", "Warm", "Cool", "Vintage", "Mono", "Vivid", "Soft"};
        ArrayList<OverlayAdapter> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new OverlayAdapter(names[i], i + 1));
        }
        return list;
    }

    // Looks: CGE filter configs, built only from the rules "@adjust brightness|contrast|
    // saturation|sharpen <v>", "@curve RGB|R|G|B(x,y)..." and "@vignette <low> <high>".

    public static ArrayList<LooksAdapter> getLooks1(Bitmap bitmap) {
        return looks(bitmap,
                "@adjust contrast 1.1",
                "@adjust brightness 0.05 @adjust contrast 1.15",
                "@adjust saturation 1.2 @adjust sharpen 0.5",
                "@adjust contrast 1.25 @adjust saturation 0.9",
                "@curve RGB(0,0)(64,56)(192,200)(255,255)");
    }

    public static ArrayList<LooksAdapter> getLooks2(Bitmap bitmap) {
        return looks(bitmap,
                "@curve R(0,0)(128,150)(255,255)B(0,0)(128,110)(255,255)",
                "@curve R(0,20)(255,255)G(0,10)(255,245)B(0,0)(255,220)",
                "@curve R(0,0)(128,160)(255,255)G(0,0)(128,136)(255,255) @adjust saturation 1.1",
                "@curve RGB(0,10)(255,245)R(0,0)(128,145)(255,255) @adjust contrast 1.1",
                "@curve B(0,0)(128,100)(255,230) @vignette 0.2 0.9");
    }

    public static ArrayList<LooksAdapter> getLooks3(Bitmap bitmap) {
        return looks(bitmap,
                "@curve B(0,0)(128,150)(255,255)R(0,0)(128,110)(255,255)",
                "@curve R(0,0)(255,230)G(0,10)(255,250)B(0,30)(255,255)",
                "@curve B(0,0)(128,160)(255,255) @adjust saturation 0.9",
                "@curve G(0,0)(128,140)(255,255)B(0,0)(128,145)(255,255) @adjust contrast 1.1",
                "@curve R(0,0)(128,100)(255,235) @vignette 0.2 0.9");
    }

    public static ArrayList<LooksAdapter> getLooks4(Bitmap bitmap) {
        return looks(bitmap,
                "@curve RGB(0,30)(255,225) @adjust saturation 0.7",
                "@curve R(0,20)(255,255)B(0,0)(255,200) @adjust saturation 0.6 @vignette 0.1 0.8",
                "@curve RGB(0,40)(128,128)(255,215) @adjust contrast 0.9",
                "@curve R(0,30)(255,240)G(0,20)(255,230)B(0,10)(255,190) @vignette 0.2 0.85",
                "@adjust saturation 0.5 @adjust brightness 0.05 @vignette 0.15 0.9");
    }

    public static ArrayList<LooksAdapter> getLooks5(Bitmap bitmap) {
        return looks(bitmap,
                "@adjust saturation 0",
                "@adjust saturation 0 @adjust contrast 1.3",
                "@adjust saturation 0 @curve RGB(0,20)(255,235)",
                "@adjust saturation 0 @adjust contrast 1.2 @vignette 0.1 0.8",
                "@adjust saturation 0 @curve R(0,10)(255,255)B(0,0)(255,225)");
    }

    public static ArrayList<LooksAdapter> getLooks6(Bitmap bitmap) {
        return looks(bitmap,
                "@adjust saturation 1.4",
                "@adjust saturation 1.3 @adjust contrast 1.2",
                "@adjust saturation 1.5 @adjust sharpen 1",
                "@adjust contrast 1.3 @curve RGB(0,0)(64,50)(192,210)(255,255)",
                "@adjust saturation 1.6 @adjust brightness 0.05 @adjust sharpen 0.5");
    }

    public static ArrayList<LooksAdapter> getLooks7(Bitmap bitmap) {
        return looks(bitmap,
                "@adjust brightness 0.1 @adjust contrast 0.85",
                "@adjust brightness 0.08 @adjust saturation 0.85",
                "@curve RGB(0,25)(128,140)(255,250)",
                "@adjust contrast 0.8 @vignette 0.3 1",
                "@adjust brightness 0.12 @adjust contrast 0.9 @adjust saturation 0.9 @vignette 0.25 0.95");
    }

    /**
     * Mirror layouts of the editor: layouttype is an index of LayoutPManager.getPuzzleRess() and
     * frames its number of photos (templates of 2, 6 and 12 photos cannot be loaded, so none of
     * them is used).
     */
    public static ArrayList<MirrorAdapter> getMirrorType() {
        // 3 strips side by side, 3 strips one above the other, a 2x2 grid, 4 columns, 4 rows, a
        // 3x3 grid
        int[] layouts = {5, 6, 10, 13, 14, 47};
        int[] frames = {3, 3, 4, 4, 4, 9};
        ArrayList<MirrorAdapter> list = new ArrayList<>();
        for (int i = 0; i < layouts.length; i++) {
            list.add(new MirrorAdapter("Mirror " + (i + 1),
                    String.format(Locale.US, "mirror/mirror_%02d.png", i + 1), layouts[i], frames[i]));
        }
        return list;
    }

    /**
     * Items "backgrounds/<folder>/<folder>_01.<ext>" … "_<count>", named "<label> 1" ….
     */
    private static ArrayList<BGImageAdapterMode> assetList(String folder, String label, int count, BGenum type,
                                                           String extension) {
        ArrayList<BGImageAdapterMode> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(new BGImageAdapterMode(label + " " + i,
                    String.format(Locale.US, "backgrounds/%s/%s_%02d.%s", folder, folder, i, extension), type));
        }
        return list;
    }

    private static ArrayList<LooksAdapter> looks(Bitmap bitmap, String... configs) {
        ArrayList<LooksAdapter> list = new ArrayList<>();
        for (String config : configs) {
            list.add(new LooksAdapter(config, bitmap));
        }
        return list;
    }
}
