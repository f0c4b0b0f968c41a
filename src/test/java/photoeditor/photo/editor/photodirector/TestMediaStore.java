package photoeditor.photo.editor.photodirector;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's media provider for tests: image rows in an in-memory SQLite table (the columns of
 * MediaStore.Images.Media). Register with
 * {@code Robolectric.setupContentProvider(TestMediaStore.class, "media")}. Any path under the
 * authority names the one table; a trailing number is the row id. Columns not known yet are added
 * on insert; a row without bucket_display_name, _display_name, datetaken or date_modified gets
 * them from its file (folder name, file name, last modified time), as the media scanner does.
 */
public class TestMediaStore extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase db;
    private final Set<String> columns = new HashSet<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data, _display_name, title, bucket_id,"
                + " bucket_display_name, datetaken, date_added, date_modified, mime_type, _size, width, height, orientation)");
        try (Cursor c = db.rawQuery("PRAGMA table_info(images)", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(1));
            }
        }
        return true;
    }

    /**
     * Enters an image file as a photo would be by the media scanner; the row's uri.
     */
    public static Uri insertImage(ContentResolver resolver, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, withId(uri, selection), withId(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        for (String key : row.keySet()) {
            if (columns.add(key)) {
                db.execSQL("ALTER TABLE images ADD COLUMN " + key);
            }
        }
        String path = row.getAsString(MediaStore.Images.Media.DATA);
        if (path != null) {
            File file = new File(path);
            if (!row.containsKey(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            }
            if (!row.containsKey(MediaStore.Images.Media.DISPLAY_NAME)) {
                row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            }
            if (!row.containsKey(MediaStore.Images.Media.DATE_TAKEN)) {
                row.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
            }
            if (!row.containsKey(MediaStore.Images.Media.DATE_MODIFIED)) {
                row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            }
        }
        Uri result = ContentUris.withAppendedId(uri, db.insertOrThrow(TABLE, null, row));
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, withId(uri, selection), withId(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(hasId(uri) ? ContentUris.removeId(uri) : uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, withId(uri, selection), withId(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * The selection, narrowed to the row id when the uri ends with one.
     */
    private static String withId(Uri uri, String selection) {
        if (!hasId(uri)) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    /**
     * The selection's arguments, followed by the row id when the uri ends with one.
     */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        if (!hasId(uri)) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }

    private static boolean hasId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }
}
