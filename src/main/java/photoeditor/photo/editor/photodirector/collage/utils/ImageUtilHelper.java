/*
 * Loads an image file synchronously with Picasso, centre-cropped to an itemSize square, and
 * returns null on any failure.
 */
package photoeditor.photo.editor.photodirector.collage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageUtilHelper {

    public static Bitmap CropItemImage(Context mContext, Uri mUri, int itemSize){
        Bitmap finalBitmap = null;
        try {
            // The Uri string is used as a file path, so a content Uri will not load. Picasso's get
            // blocks and must not run on the main thread.
            finalBitmap = Picasso.get().load(new File(mUri.toString())).centerCrop().resize(itemSize, itemSize).get();
        }
        catch (Exception mException){
            mException.printStackTrace();
        }
        return finalBitmap;
    }
}
