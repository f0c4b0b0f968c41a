package photoeditor.photo.editor.photodirector.collage.libs.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import photoeditor.photo.editor.photodirector.utils.Utility;

/**
 * Bitmap helpers of the collage: asset images, flips, and photos decoded to a size.
 */
public class UtilsBitmap {
    /**
     * Colour of the stand-in shown in a cell that has no photo.
     */
    private static final int PLACEHOLDER_COLOR = Color.rgb(224, 224, 224);

    public static Bitmap getImageFromAssetsFile(Resources resources, String assetPath) {
        return Utility.getImageFromAssetsFile(resources, assetPath);
    }

    public static Bitmap getImageFromAssetsFile(Resources resources, String assetPath, int inSampleSize) {
        return Utility.getImageFromAssetsFile(resources, assetPath, inSampleSize);
    }

    /**
     * Clears the view and recycles the bitmap it showed.
     */
    public static void RecycleImageView(ImageView imageView) {
        Utility.RecycleImageView(imageView);
    }

    public static Bitmap FlipHorizontal(Bitmap bitmap, boolean recycleSource) {
        return transform(bitmap, -1, 1, recycleSource);
    }

    public static Bitmap FlipVertical(Bitmap bitmap, boolean recycleSource) {
        return transform(bitmap, 1, -1, recycleSource);
    }

    private static Bitmap transform(Bitmap bitmap, float sx, float sy, boolean recycleSource) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Decodes the photo so that its shorter side is {@code size} px (photos already smaller keep
     * their size), so it covers a size×size cell. The uri is a content uri, a file uri or a plain
     * path. Null when it cannot be read.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int shortSide = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (shortSide / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        Bitmap decoded = decode(context, uri, options);
        Bitmap result = scaleToSize(decoded, size);
        if (result != decoded) {
            decoded.recycle();
        }
        return result;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("content".equals(uri.getScheme())) {
            return context.getContentResolver().openInputStream(uri);
        }
        return new FileInputStream("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    /**
     * The bitmap scaled down so that its shorter side is {@code size} px; smaller bitmaps are
     * returned as they are. The source is left alone.
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (shortSide <= size) {
            return bitmap;
        }
        float scale = (float) size / shortSide;
        int width = Math.max(size, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(size, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A plain grey square standing in for a missing photo, so that an empty cell shows and can be
     * tapped.
     */
    public static Bitmap createPlaceholder(int size) {
        int side = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PLACEHOLDER_COLOR);
        return bitmap;
    }
}
