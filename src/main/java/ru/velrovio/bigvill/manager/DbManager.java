/*
 * Persists news posts through a content provider at URI_POST, with a few helpers that work on a
 * SQLiteDatabase's post table directly. Saving is an upsert: each post is first updated by id and
 * inserted only when no row matched, and the number of inserts is returned, optionally from a
 * background task that notifies a listener. Favorites are kept by inserting a flagged post and
 * deleting an unflagged one, and reads build New objects from cursor rows and then close the
 * cursor.
 */
package ru.velrovio.bigvill.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.velrovio.bigvill.model.api.New;

public class DbManager {
    /**
     * Column names; "id" is the key that updates, deletes and favorite lookups match on.
     */
    public interface Field {
        String ID = "id";
        String DATE_CREATED = "date_created";
        String DATE_MODIFIED = "date_modified";
        String STATUS = "status";
        String TITLE = "title";
        String TITLE_PLAN = "title_plan";
        String URL = "url";
        String THUMBNAIL = "thumbnail";
        String THUMBNAILS = "thumbnails";
        String THUMBNAIL_SIZE = "thumbnail_size";
        String TYPE = "type";
        String COMMENTS = "comments";
        String AUTHOR = "author";
        String COMMENT_COUNT = "comment_count";
        String COMMENT_STATUS = "comment_status";
        String TAGS = "tags";
        String CATEGORIES = "categories";
        String ATTACHMENTS = "attachments";
        String SLUG = "slug";
        String CONTENT = "content";
        String EXCERPT = "excerpt";
        String FAVORITE = "favorite";
    }

    public static String AUTHORITY = "ru.velrovio.bigvill.dbprovider";
    public static String TABLE_POST = "post";

    /**
     * Built once from AUTHORITY and TABLE_POST when the class loads, so reassigning those static
     * fields later leaves this URI unchanged.
     */
    public static Uri URI_POST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_POST);

    public static void save(Context context, New news) {
        save(context, Collections.singletonList(news));
    }

    /**
     * Returns an empty New rather than null when there is no cursor or no matching row.
     */
    public static New load(Context context, long id) {
        New news = new New();
        ContentResolver resolver = context.getContentResolver();
        String[] args = {String.valueOf(id)};
        Cursor cursor = resolver.query(URI_POST, null, "_id=?", args, null);

        if (cursor != null && cursor.moveToFirst()) {
            news = new New(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return news;
    }

    /**
     * Upserts each post in turn and counts only inserts: re-saving three stored posts returns 0,
     * while one new post among three returns 1.
     */
    public static int save(Context context, List<New> news) {
        int inserted = 0;
        ContentResolver resolver = context.getContentResolver();

        for (New n : news) {
            // Only a miss on update falls through to insert, so saving the same post twice does
            // not duplicate its row.
            if (!update(resolver, n)) {
                inserted++;
                insert(resolver, n);
            }
        }

        return inserted;
    }

    public interface NewsSaveListener {
        void onBefore();

        void onAfter(int count);
    }

    /**
     * doInBackground runs the list save off the main thread; onBefore fires on the main thread
     * before it starts, and onAfter gets the insert count there when it ends. The listener may be
     * null.
     */
    public static void save(final Context context, final List<New> loadedNews, final NewsSaveListener newsSaveListener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (newsSaveListener != null) {
                    newsSaveListener.onBefore();
                }
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                return save(context, loadedNews);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (newsSaveListener != null) {
                    newsSaveListener.onAfter(integer);
                }
            }
        }.execute();
    }

    /**
     * Reads the table directly, bypassing the provider, and collects every row whose favorite
     * column is 1.
     */
    public static List<New> getFavorite(SQLiteDatabase db) {
        List<New> news = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_POST + " WHERE " + Field.FAVORITE + "=1", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    news.add(new New(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return news;
    }

    /**
     * Update only: a post whose id has no row is skipped, never inserted.
     */
    public static void save(SQLiteDatabase db, List<New> news) {
        for (New n : news) {
            db.update(TABLE_POST, n.asContentValues(), "id=?", new String[]{String.valueOf(n.getId())});
        }
    }

    private static boolean update(ContentResolver resolver, New news) {
        boolean updated = false;

        String[] args = {String.valueOf(news.getId())};
        ContentValues values = news.asContentValues();
        int count = resolver.update(URI_POST, values, "id=?", args);

        updated = count > 0;

        return updated;
    }

    public static void insert(ContentResolver resolver, New news) {
        resolver.insert(URI_POST, news.asContentValues());
    }

    public static void delete(ContentResolver resolver, New news) {
        String[] args = {String.valueOf(news.getId())};
        resolver.delete(URI_POST, "id=?", args);
    }

    public static void processFavorite(Context context, New news) {
        ContentResolver resolver = context.getContentResolver();

        // Inserting a favorite and deleting an unfavorited post's row makes the row's presence
        // follow the flag.
        if (news.isFavorite()) {
            insert(resolver, news);
        } else {
            delete(resolver, news);
        }
    }

    /**
     * Returns the stored favorite flag of the first row with this post's id, or false when no row
     * is found.
     */
    public static boolean isFavorite(Context context, New news) {
        boolean favorite = false;
        ContentResolver resolver = context.getContentResolver();
        String[] args = {String.valueOf(news.getId())};

        Cursor cursor = resolver.query(URI_POST, null, "id=?", args, null);
        if (cursor != null && cursor.moveToFirst()) {
            favorite = new New(cursor).isFavorite();
        }
        if (cursor != null) {
            cursor.close();
        }

        return favorite;
    }
}
