/*
 * Exposes one SQLite table of posts through a content provider. Every query, insert, update and
 * delete goes to that table whatever URI is passed. Each write notifies observers of
 * DbManager.URI_POST, and each cursor watches that same URI, so open cursors learn of changes. The
 * inner helper creates the database file on first access.
 */
package ru.velrovio.bigvill.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import ru.velrovio.bigvill.manager.DbManager;
import ru.velrovio.bigvill.manager.DbManager.Field;

/** The app's posts table behind {@link DbManager#URI_POST}. */
public class DbProvider extends ContentProvider {
    private static final String DATABASE = "bigvill.db";
    private static final int VERSION = 1;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
        // getWritableDatabase call, so onCreate does no disk work.
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(DbManager.TABLE_POST, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the notification URI ties the cursor to the notifyChange calls below.
        cursor.setNotificationUri(getContext().getContentResolver(), DbManager.URI_POST);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(DbManager.TABLE_POST, null, values);
        notifyChange();
        // insert returns -1 when the row was not added, and that id is appended to the URI as is.
        return ContentUris.withAppendedId(DbManager.URI_POST, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(DbManager.TABLE_POST, values, selection, selectionArgs);
        // Observers are told of a change even when no row matched.
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(DbManager.TABLE_POST, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the directory MIME type built from the authority and the table name.
        return "vnd.android.cursor.dir/vnd." + DbManager.AUTHORITY + "." + DbManager.TABLE_POST;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(DbManager.URI_POST, null);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DATABASE, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The _id column is the autoincrement row key that cursor adapters expect; Field.ID is
            // a separate integer column beside it.
            db.execSQL("CREATE TABLE " + DbManager.TABLE_POST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Field.ID + " INTEGER, " + Field.DATE_CREATED + " TEXT, " + Field.DATE_MODIFIED + " TEXT, "
                    + Field.STATUS + " TEXT, " + Field.TITLE + " TEXT, " + Field.TITLE_PLAN + " TEXT, "
                    + Field.URL + " TEXT, " + Field.THUMBNAIL + " TEXT, " + Field.THUMBNAILS + " TEXT, "
                    + Field.THUMBNAIL_SIZE + " TEXT, " + Field.TYPE + " TEXT, " + Field.COMMENTS + " TEXT, "
                    + Field.AUTHOR + " TEXT, " + Field.COMMENT_COUNT + " INTEGER, " + Field.COMMENT_STATUS + " TEXT, "
                    + Field.TAGS + " TEXT, " + Field.CATEGORIES + " TEXT, " + Field.ATTACHMENTS + " TEXT, "
                    + Field.SLUG + " TEXT, " + Field.CONTENT + " TEXT, " + Field.EXCERPT + " TEXT, "
                    + Field.FAVORITE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
