/*
 * Gathers static helpers that reach the app through the AppConfig singleton: recent-files grouping
 * and sorting choices from its TinyDB store, date formatting, writing bitmaps to files and
 * entering them in the media store, decoding and composing bitmaps, and a dialog that edits text
 * stickers. Saving runs from saveMainImage through writeBitmap and insertImage to the recent-files
 * database. Sharing looks each path up through getMediaUri and enters it in the media store only
 * when no row matches. Creation times are written by getCurrentDateTime in one fixed pattern and
 * read back by formatDate with that same pattern.
 */
package photoeditor.photo.editor.photodirector.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.stickers.StickerView;
import photoeditor.photo.editor.photodirector.stickers.TextSticker;

/**
 * Static helpers shared by the screens: preferences of the recent files, dates, files, the media
 * store, bitmaps and small dialogs.
 */
public class Utility {
    /**
     * Width in pixels of an exported collage.
     */
    public static final int EXPORT_SIZE = 2000;
    /**
     * Written only by a completed purchase.
     */
    public static final String PREMIUM = "PREMIUM";
    /**
     * Used with Locale.US on both write and parse, so the digits and field order of stored times
     * never depend on the device locale.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Reads the flag from the TinyDB store, and gives false when it was never written.
     */
    public static boolean isPremium() {
        return AppConfig.getInstance().getTDB().getBoolean(PREMIUM, false);
    }

    /**
     * Compares the screen height in dp with 640: a 600 dp screen counts as small, a 640 dp screen
     * does not.
     */
    public static boolean isMinScreen() {
        return MobResolutionInfoUtil.screenHeightDp(AppConfig.getInstance()) < 640;
    }

    /**
     * The pixel budget of the collage's photos.
     */
    public static int getImageQuality() {
        return 1000;
    }

    /**
     * Takes the system display metrics, so the result is the full display width in pixels, not the
     * width of a window or view.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Current wall-clock time in milliseconds; two calls within the same millisecond return the
     * same number.
     */
    public static long getUniqueNumber() {
        return System.currentTimeMillis();
    }

    /**
     * The layout data is handed on as it is given.
     */
    public static String ds(String text) {
        return text;
    }

    /**
     * Uses the application context, so it works without an activity; the message is a string
     * resource id.
     */
    public static void showToast(int messageResId) {
        Toast.makeText(AppConfig.getInstance(), messageResId, Toast.LENGTH_SHORT).show();
    }

    // ---- recent files: preferences, dates, media store ----

    public static String getRecentImageGrouping() {
        // Gives Constants.DATE when no grouping has been stored.
        return AppConfig.getInstance().getTDB().getString(Constants.RECENT_IMAGE_GROUPING, Constants.DATE);
    }

    /**
     * The create_date clause, for the query of one group's images.
     */
    public static String getRecentSortingImage() {
        // Gives Constants.CREATE_IMAGE_DESC when nothing has been stored.
        return AppConfig.getInstance().getTDB().getString(Constants.RECENT_SORTING, Constants.CREATE_IMAGE_DESC);
    }

    /**
     * The selected_date clause, for the query of the group headers.
     */
    public static String getRecentSorting() {
        // Gives Constants.CREATE_DESC when nothing has been stored.
        return AppConfig.getInstance().getTDB().getString(Constants.RECENT_IMAGE_SORTING, Constants.CREATE_DESC);
    }

    /**
     * Maps the stored grouping to a choice index: MONTH gives 1, YEAR gives 2, and DATE or any
     * other value gives 0.
     */
    public static int getImageGroupingIndex(Context context) {
        String grouping = getRecentImageGrouping();
        if (grouping.equals(Constants.MONTH)) {
            return 1;
        }
        return grouping.equals(Constants.YEAR) ? 2 : 0;
    }

    /**
     * Only CREATE_IMAGE_ASC gives 0; the default CREATE_IMAGE_DESC and any other stored value give
     * 1.
     */
    public static int getImageSortingIndex(Context context) {
        return getRecentSortingImage().equals(Constants.CREATE_IMAGE_ASC) ? 0 : 1;
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Header text of a group value: a day (yyyy-MM-dd), a month (yyyy-MM) or a year (yyyy).
     */
    public static String formatDates(String groupValue) {
        // A null group value yields an empty header.
        if (groupValue == null) {
            return "";
        }
        // The two arrays are parallel: each input pattern pairs with the display pattern at the
        // same index.
        String[] patterns = {"yyyy-MM-dd", "yyyy-MM", "yyyy"};
        String[] shown = {"dd MMM yyyy", "MMMM yyyy", "yyyy"};
        for (int i = 0; i < patterns.length; i++) {
            // The kind of group is chosen by length alone: a 7-character value is parsed as
            // yyyy-MM and shown as full month name and year.
            if (groupValue.length() == patterns[i].length()) {
                try {
                    Date date = new SimpleDateFormat(patterns[i], Locale.US).parse(groupValue);
                    // Parsing uses Locale.US while display uses the device locale, so month names
                    // follow the user's language.
                    return new SimpleDateFormat(shown[i], Locale.getDefault()).format(date);
                } catch (ParseException e) {
                    return groupValue;
                }
            }
        }
        // A value whose length is not 10, 7 or 4, like one that fails to parse, is shown
        // unchanged.
        return groupValue;
    }

    /**
     * Display text of a stored creation time.
     */
    public static String formatDate(String dateTime) {
        // Null input makes parse throw NullPointerException and is returned as null; text not in
        // DATE_TIME_FORMAT is returned as it is.
        try {
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime);
            return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    /**
     * Reads the DATA column, the file path, of the first row, and returns null when there is no
     * cursor, no row, or a RuntimeException such as a missing column.
     */
    public static String getPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = AppConfig.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every media store image row whose DATA column equals the path.
     */
    public static void deleteImageToGallery(String path) {
        AppConfig.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path});
    }

    /**
     * Shares the images through their media store entries, one with ACTION_SEND and several with
     * ACTION_SEND_MULTIPLE.
     */
    public static void imageShare(Context context, List<RecentItem> items, String fileName) {
        // Each item becomes a content URI, with its file entered in the media store when absent,
        // so receiving apps can be granted read access.
        ArrayList<Uri> uris = new ArrayList<>();
        for (RecentItem item : items) {
            uris.add(getMediaUri(item.getPath()));
        }
        Intent intent;
        // Exactly one item uses ACTION_SEND; zero or several use ACTION_SEND_MULTIPLE, so an empty
        // list still opens the chooser.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // fileName serves only as the chooser's title.
        context.startActivity(Intent.createChooser(intent, fileName));
    }

    /**
     * The media store entry of a file, entered when it has none.
     */
    private static Uri getMediaUri(String path) {
        // Builds the URI from the _ID of the row whose DATA equals the path; try-with-resources
        // closes the cursor before any insert.
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = AppConfig.getInstance().getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        }
        // No matching row, or a null cursor, enters the file as a new row.
        return insertImage(path);
    }

    private static Uri insertImage(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        // Only a path ending in .png is labelled image/png; every other file is labelled
        // image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        return AppConfig.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // ---- files ----

    /**
     * Writes the image as a JPEG into the app folder, enters it in the media store and in the
     * recent files under the given id, and returns its path.
     */
    public static String saveMainImage(Bitmap bitmap, long id) throws IOException {
        File folder = new File(Constants.BASE_PATH, Constants.APP_FOLDER);
        // The folder is created on first save; if it is still missing after mkdirs, the method
        // throws before writing any file.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // The id fixes the name, so id 42 writes IMG_42.jpg, and saving twice with one id
        // overwrites the same file.
        File file = new File(folder, "IMG_" + id + ".jpg");
        writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
        String path = file.getAbsolutePath();
        // The file is written first, so the media store row and the recent-files row both point at
        // a complete image.
        insertImage(path);
        RecentItem recentItem = new RecentItem();
        recentItem.setId(id);
        recentItem.setTitle("");
        recentItem.setDate(getCurrentDateTime());
        recentItem.setPath(path);
        CVDatabaseHandler.getInstance(AppConfig.getInstance()).addRecentImage(recentItem);
        AppConfig.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return path;
    }

    /**
     * Writes a PNG into the cache directory; null when the bitmap is null or cannot be written.
     */
    public static File SaveTempImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // System.nanoTime keeps names distinct between successive calls.
        File file = new File(AppConfig.getInstance().getCacheDir(), "temp_" + System.nanoTime() + ".png");
        try {
            writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearCacheDirectory() {
        // listFiles gives null when the directory cannot be read; only plain files directly inside
        // are deleted, and subfolders stay.
        File[] files = AppConfig.getInstance().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Writes the bitmap to a cache file and enters it in the media store; the caller deletes the
     * entry when done.
     */
    public static Uri getImageUri(Bitmap bitmap) {
        // The cache file name takes a nanoTime suffix; the returned URI is the row that
        // insertImage adds for this path.
        File file = new File(AppConfig.getInstance().getCacheDir(), "crop_" + System.nanoTime() + ".jpg");
        try {
            writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return insertImage(file.getAbsolutePath());
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95 applies to JPEG, while PNG is lossless and ignores it; try-with-resources
            // closes the stream even if compress throws.
            bitmap.compress(format, 95, out);
        }
    }

    // ---- bitmaps ----

    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName) {
        // A sample size of 1 decodes at full resolution.
        return getImageFromAssetsFile(resources, fileName, 1);
    }

    /**
     * Null when the asset cannot be opened or decoded.
     */
    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName, int inSampleSize) {
        try (InputStream is = resources.getAssets().open(fileName)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 decodes at half the width and height, a quarter of the pixels.
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getImageFromResourceFile(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static void RecycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view lets go of the bitmap before it is recycled, so it never draws a recycled one;
        // nothing else may show that bitmap afterwards.
        imageView.setImageBitmap(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * A new bitmap of the base's size: the base with the overlay stretched over it.
     */
    public static Bitmap createSingleImageFromMultipleImages(Bitmap base, Bitmap overlay) {
        // ARGB_8888 keeps an alpha channel; the base is drawn at its own size at the origin.
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        if (overlay != null) {
            // A null source rect takes the whole overlay and scales it to the base, e.g. a 500x500
            // overlay on a 1000x800 base is stretched to 1000x800.
            canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        }
        return result;
    }

    /**
     * Frame parameters of the rectangle in which the image view shows its image (fit centre),
     * centred in the parent.
     */
    public static FrameLayout.LayoutParams setLayout(View mainImage) {
        // The view's own size is kept when it is not an ImageView, has no drawable, or the
        // computed size is not positive.
        int width = mainImage.getWidth(), height = mainImage.getHeight();
        if (mainImage instanceof ImageView && ((ImageView) mainImage).getDrawable() != null) {
            Drawable drawable = ((ImageView) mainImage).getDrawable();
            float[] values = new float[9];
            Matrix matrix = ((ImageView) mainImage).getImageMatrix();
            matrix.getValues(values);
            // Intrinsic size times the matrix scale is the shown size: a 2000x1000 drawable at
            // scale 0.5 is shown at 1000x500.
            int shownWidth = Math.round(drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
            int shownHeight = Math.round(drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
            // A drawable with no intrinsic size reports -1, which makes the product negative and
            // keeps the view's size.
            if (shownWidth > 0 && shownHeight > 0) {
                width = shownWidth;
                height = shownHeight;
            }
        }
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    // ---- dialogs ----

    /**
     * Edits the text of the selected text sticker; with none selected, the text is added as a new
     * text sticker.
     */
    public static void alertDialog(Activity activity, StickerView stickerView) {
        EditText editText = new EditText(activity);
        // The field starts with the selected text sticker's text, or empty when none is selected.
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            editText.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
        }
        new AlertDialog.Builder(activity)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = editText.getText().toString();
                    // The selection is read again on OK: an existing sticker takes even empty
                    // text, while a new sticker is added only for non-empty text.
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        sticker.setText(text);
                        // resizeText fits the sticker to its new text before replace puts it back
                        // in the view.
                        sticker.resizeText();
                        stickerView.replace(sticker);
                    } else if (!text.isEmpty()) {
                        TextSticker sticker = new TextSticker(activity);
                        sticker.setText(text);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.resizeText();
                        // The sticker view is made visible in case it was hidden, so the new
                        // sticker shows.
                        stickerView.setVisibility(View.VISIBLE);
                        stickerView.addSticker(sticker);
                    }
                    stickerView.invalidate();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
