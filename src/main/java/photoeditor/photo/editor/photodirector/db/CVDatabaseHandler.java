/*
 * Stores recent images in one SQLite table and reads them back, either by id or grouped under
 * dates. Callers share one handler through getInstance, and every query goes through getDatabase,
 * which opens a writable database once and caches it in currentDB. Dated reads take part:
 * getAllRecentImageDate lists the distinct values of the grouping expression from Utility, and
 * getAllRecentImage fetches the rows whose grouping value equals one of those values, so a date
 * from the first call fits the second.
 */
package photoeditor.photo.editor.photodirector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.modal.HeaderImageBeen;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class CVDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Holds the first handler made by getInstance; later calls reuse it whatever context they
     * pass.
     */
    public static CVDatabaseHandler cvDatabaseHandler;
    public static final String IMAGE_COLUMN_CREATION_DATE = "create_date";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ESCollageMaker";
    private static final String IMAGE_TABLE_NAME = "image_items";
    private static final String IMAGE_COLUMN_ID = "image_id";
    private static final String IMAGE_COLUMN_NAME = "image_name";
    private static final String IMAGE_COLUMN_PATH = "image_path";
    private Context ctx;
    /**
     * Cached handle; onCreate also fills it, so the handle used while creating the table is kept.
     */
    private SQLiteDatabase currentDB = null;

    public CVDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;

    }

    /**
     * Synchronized so two threads cannot each build a separate handler on the first call.
     */
    public static synchronized CVDatabaseHandler getInstance(Context context) {
        if (cvDatabaseHandler == null) {
            cvDatabaseHandler = new CVDatabaseHandler(context);
        }
        return cvDatabaseHandler;
    }


    /**
     * On the first open, getWritableDatabase runs onCreate when the database file has no table
     * yet.
     */
    private SQLiteDatabase getDatabase() {
        if (currentDB == null) {
            currentDB = this.getWritableDatabase();
        }
        return currentDB;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        currentDB = sqLiteDatabase;
        // The id column is INTEGER PRIMARY KEY, so it is the row id, and the item's own id is
        // stored there.
        String CREATE_IMAGE_TABLE = "CREATE TABLE "+IMAGE_TABLE_NAME +
                "("+IMAGE_COLUMN_ID+" INTEGER PRIMARY KEY,"+
                IMAGE_COLUMN_NAME+" TEXT,"+
                IMAGE_COLUMN_PATH+" TEXT,"+
                IMAGE_COLUMN_CREATION_DATE+" string  )";
        sqLiteDatabase.execSQL(CREATE_IMAGE_TABLE
        );
    }

    /**
     * The version is 1 and this body is empty, so raising DATABASE_VERSION leaves the existing
     * table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public long addRecentImage(RecentItem recentItem) {

        SQLiteDatabase db = getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(IMAGE_COLUMN_ID, recentItem.getId());
        contentValues.put(IMAGE_COLUMN_NAME, recentItem.getTitle());
        contentValues.put(IMAGE_COLUMN_PATH, recentItem.getPath());
        contentValues.put(IMAGE_COLUMN_CREATION_DATE, recentItem.getDate());

        // With CONFLICT_IGNORE, an id already in the table keeps its old row and the new values
        // are dropped; the result of the insert is not checked.
        db.insertWithOnConflict(IMAGE_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

        // The item's own id is returned whether or not a row was written.
        return recentItem.getId();
    }

    public List<RecentItem> getAllRecentImage(String selectedDate) {
        List<RecentItem> recentItems = new ArrayList<>();

        // The date is bound as a parameter; a null date matches the text "null" as before
        String sqlQuery = "SELECT * FROM " + IMAGE_TABLE_NAME + " WHERE " + Utility.getRecentImageGrouping() + "= ?" + Utility.getRecentSortingImage();

        // The WHERE compares the grouping expression with selectedDate, so the date must be in the
        // form getAllRecentImageDate returns; Utility's sorting fragment is appended straight
        // after the condition.
        Cursor cursor = getDatabase().rawQuery(sqlQuery, new String[]{String.valueOf(selectedDate)});
        if (cursor.moveToFirst()) {
            do {
                RecentItem recentItem = new RecentItem();
                recentItem.setId(cursor.getLong(cursor.getColumnIndex(IMAGE_COLUMN_ID)));
                recentItem.setTitle(cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN_NAME)));
                recentItem.setDate(cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN_CREATION_DATE)));
                recentItem.setPath(cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN_PATH)));
                recentItems.add(recentItem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recentItems;
    }

    public List<HeaderImageBeen> getAllRecentImageDate() {
        List<HeaderImageBeen> headerImageBeens = new ArrayList<>();
        // Yields one row per distinct grouping value, named selected_date; an empty table gives an
        // empty list.
        String sqlQuery = "SELECT " + Utility.getRecentImageGrouping() + " AS selected_date FROM " + IMAGE_TABLE_NAME + " GROUP BY " + Utility.getRecentImageGrouping() + Utility.getRecentSorting();

        Cursor cursor = getDatabase().rawQuery(sqlQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HeaderImageBeen headerImageBeen = new HeaderImageBeen();
                headerImageBeen.setDate(cursor.getString(cursor.getColumnIndex("selected_date")));
                headerImageBeens.add(headerImageBeen);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return headerImageBeens;
    }


    public void deleteRecentImage(RecentItem recentItem) {
        SQLiteDatabase db = getDatabase();
        // Removes the row with the item's id; an unknown id removes nothing.
        db.delete(IMAGE_TABLE_NAME, IMAGE_COLUMN_ID + " = ?",
                new String[]{String.valueOf(recentItem.getId())});


    }

    public RecentItem getRecentImage(long id) {
        RecentItem recent;
        // The long id is written into the SQL text directly, with no bound argument.
        String sqlQuery = "SELECT * FROM " + IMAGE_TABLE_NAME + " WHERE " + IMAGE_COLUMN_ID + "=" + (id);
        // When no row matches, this empty item is returned instead of null; because the id is the
        // primary key, the loop runs at most once.
        recent = new RecentItem();
        Cursor cursor = getDatabase().rawQuery(sqlQuery, null);
        if (cursor.moveToFirst()) {
            do {
                recent = new RecentItem();
                recent.setId(cursor.getLong(cursor.getColumnIndex(IMAGE_COLUMN_ID)));
                recent.setTitle(cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN_NAME)));
                recent.setDate(cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN_CREATION_DATE)));
                recent.setPath(cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN_PATH)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return recent;
    }
}
