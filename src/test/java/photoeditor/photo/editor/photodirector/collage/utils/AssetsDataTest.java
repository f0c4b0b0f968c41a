/*
 * Checks the collage asset catalogue against the files packaged with the app. Every background
 * item in the seven image lists must decode a local bitmap, and the pictures named outright must
 * open from the assets. For each mirror type, the layout it names in the shared LayoutPManager
 * must declare as many images and as many `r_shape` entries as the mirror has frames, and its
 * preview image must open. The blur background is checked by reference identity, not only by equal
 * text.
 */
package photoeditor.photo.editor.photodirector.collage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.adapter.MirrorAdapter;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.res.PExtraRes;
import photoeditor.photo.editor.photodirector.collage.widget.adapter.BGImageAdapterMode;

/**
 * The catalogue names only pictures and layouts that the collage and the editor can load.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsDataTest {
    /**
     * Robolectric's application, whose asset manager serves the packaged asset files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backgroundsAreAssetPictures() throws Exception {
        List<BGImageAdapterMode> items = new ArrayList<>();
        items.addAll(AssetsData.getBGFlower());
        items.addAll(AssetsData.getBGArt());
        items.addAll(AssetsData.getBGNight());
        items.addAll(AssetsData.getBGNature());
        items.addAll(AssetsData.getBGLight());
        items.addAll(AssetsData.getBGInterior());
        items.addAll(AssetsData.getBGEmoticons());
        for (BGImageAdapterMode item : items) {
            // The image name is the failure message, so a failing item names the picture that did
            // not load.
            assertNotNull(item.getImageName(), item.getLocalImageBitmap());
        }
        // The camera's looks preview and the collage's default image background.
        assertNotNull(context.getAssets().open("backgrounds/flowers/flowers_07.jpg"));
        // This is only a lower bound, so adding nature backgrounds never breaks it.
        assertTrue(AssetsData.getBGNature().size() >= 5);
        // OperationCollageView tells the blur background by identity with this literal.
        assertSame("bg_blur", AssetsData.getBlurBG().get(0).getName());
    }

    @Test
    public void mirrorLayoutsHoldOneCellPerFrame() throws Exception {
        // Singleton manager; it serves every template that the mirror types name.
        LayoutPManager manager = LayoutPManager.getSingletManager(context);
        for (MirrorAdapter mirror : AssetsData.getMirrorType()) {
            // The mirror's layout type is the key into the manager's template resources.
            PExtraRes layout = manager.getPuzzleRess().get(mirror.getLayouttype());
            JSONObject json = layout.getJsonObject();
            // Frames are checked against both the declared image count and the shape array in the
            // JSON, so the two cannot drift apart.
            assertEquals(mirror.getFrames(), layout.getImageNumber());
            assertEquals(mirror.getFrames(),
                    json.getJSONObject("root").getJSONObject("object").getJSONArray("r_shape").length());
            // `open` throws if the preview asset is missing, which fails the test.
            assertNotNull(context.getAssets().open(mirror.getImageName()));
        }
    }
}
