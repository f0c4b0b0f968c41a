/*
 * Builds a collage the way the app does. The first 4-photo template's JSON goes through
 * ViewFactory into a DefaultBuilderView, and the resulting CollageViewer is set on an
 * OperationCollageView placed in an activity. Four generated photos are then handed to the
 * collage. The main looper is pumped until every cell holds a bitmap. The exported bitmap must
 * then be square at `Utility.EXPORT_SIZE` and green at the centres of the top-left and
 * bottom-right quarters.
 */
package photoeditor.photo.editor.photodirector.collage.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import photoeditor.photo.editor.photodirector.JobTestBase;
import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.DefaultBuilderView;
import photoeditor.photo.editor.photodirector.collage.create.ViewFactory;
import photoeditor.photo.editor.photodirector.collage.res.LayoutPManager;
import photoeditor.photo.editor.photodirector.collage.res.PExtraRes;
import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * The saved collage is the picture on screen at the export width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageExportTest {

    @Test
    public void exportHasTheExportWidthAndShowsThePhotos() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 300 px square collage of the first 4-photo template (a 2x2 grid), as CollageActivity
        // builds it.
        CollageUtilConfig.InitMaxShowSize(300, 400);
        LayoutPManager manager = LayoutPManager.getSingletManager(activity);
        PExtraRes template = manager.getPuzzleRess().get(manager.getTemplateNo(4));
        DefaultBuilderView builder = new DefaultBuilderView(activity);
        new ViewFactory().buildLayouts(template.getJsonObject(), builder);
        CollageViewer viewer = builder.getResult();

        FrameLayout frame = new FrameLayout(activity);
        OperationCollageView collage = new OperationCollageView(activity);
        frame.addView(collage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Making the frame the activity's content view gives the collage a window to be laid out
        // in.
        activity.setContentView(frame);
        collage.setPuzzle(viewer);
        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            photos.add(JobTestBase.photoFile(activity, 200, 200));
        }
        collage.setImages(photos);
        // Allows at most 500 rounds of 10 ms, about 5 s. Each round idles the main looper so that
        // bitmaps decoded in the background reach their cells. The loop stops as soon as no cell
        // is empty.
        for (int i = 0; i < 500 && !loaded(viewer); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Runs any main-thread work still queued after the last cell filled.
        ShadowLooper.idleMainLooper();

        Bitmap export = collage.getResultBitmap();
        // Width and height are both compared with the export size, so the export is square.
        assertEquals(Utility.EXPORT_SIZE, export.getWidth());
        assertEquals(Utility.EXPORT_SIZE, export.getHeight());
        // The middle of each quarter is a photo.
        assertEquals(Color.GREEN, export.getPixel(export.getWidth() / 4, export.getHeight() / 4));
        // In a 2x2 grid, a quarter and three quarters of the width are the column middles; for a
        // width of 1000 these are 250 and 750.
        assertEquals(Color.GREEN, export.getPixel(export.getWidth() * 3 / 4, export.getHeight() * 3 / 4));
    }

    /**
     * Returns false at the first cell without a bitmap; a viewer with no cells counts as loaded.
     */
    private static boolean loaded(CollageViewer viewer) {
        for (ImageViewLayout cell : viewer.getImageViewLayouts()) {
            if (cell.getmBitmap() == null) {
                return false;
            }
        }
        return true;
    }
}
