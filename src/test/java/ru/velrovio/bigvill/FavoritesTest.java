/*
 * Covers the Favorites screen and the DbManager calls beneath it. One test stars posts from the
 * News page, switches screens through the drawer and checks ordering, opening details and
 * unstarring. The others call save, load, isFavorite and getFavorite directly against the app
 * database. The last test checks that a recycled FavoriteAdapter row drops an excerpt the next
 * post lacks.
 */
package ru.velrovio.bigvill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.velrovio.bigvill.adapter.FavoriteAdapter;
import ru.velrovio.bigvill.gui.activity.DetailsNewActivity;
import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.manager.DbManager;
import ru.velrovio.bigvill.model.api.Attachment;
import ru.velrovio.bigvill.model.api.New;

/** Jobs 4 and 10: the Favorites screen and the database calls behind it. */
public class FavoritesTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favoritesListsPostsStarredInNewsNewestFirstFollowsUnstarAndOpensDetails() throws Exception {
        NewMainActivity activity = startMain();
        ListView drawer = activity.findViewById(R.id.drawer);
        // Drawer index 1 is Favorites; nothing is starred yet, so the empty view shows.
        shadowOf(drawer).performItemClick(1);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        shadowOf(drawer).performItemClick(0);
        idle();
        List<View> news = rows(newsPage(activity, 0));
        // Stars the second row before the first, so the newest-first order below does not come
        // from the tap order.
        news.get(1).findViewById(R.id.favorite).performClick();
        news.get(0).findViewById(R.id.favorite).performClick();
        shadowOf(drawer).performItemClick(1);
        idle();
        ListView list = activity.findViewById(android.R.id.list);
        // The favorites list fills asynchronously, so the test waits for both rows.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        List<View> rows = rows(list);
        assertEquals(Arrays.asList("Winter fair opens on the main square", "Theatre season starts with a premiere"), texts(rows, R.id.title));
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

        rows.get(0).findViewById(R.id.root).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsNewActivity.class.getName(), details.getComponent().getClassName());

        // Tapping the star again unstars the post, and the list drops to one row.
        rows.get(0).findViewById(R.id.favorite).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Theatre season starts with a premiere"), texts(rows(list), R.id.title));
    }

    @Test
    public void saveInsertsNewPostsAndUpdatesKnownOnes() throws Exception {
        // save returns the count of inserted rows. The first call inserts 2. In the second call,
        // 102 is already stored and only updated, while 103 is new, so the count is 1.
        assertEquals(2, DbManager.save(context, Arrays.asList(post(101, "One", "2026-11-01"), post(102, "Two", "2026-11-02"))));
        assertEquals(1, DbManager.save(context, Arrays.asList(post(102, "Two, updated", "2026-11-02"), post(103, "Three", "2026-11-03"))));
        DbManager.save(context, post(104, "Four", "2026-11-04"));
        // load takes the row's _id
        assertEquals("Two, updated", DbManager.load(context, 2).getTitle());
        assertEquals("Four", DbManager.load(context, 4).getTitle());
        // An absent row gives back a post with id 0 rather than null.
        assertEquals(0, DbManager.load(context, 5).getId());
    }

    @Test
    public void asyncSaveCallsBeforeThenAfterWithInsertedCount() throws Exception {
        List<String> calls = new ArrayList<>();
        // The listener overload calls onBefore, then onAfter with the inserted count; idle lets
        // the callbacks run.
        DbManager.save(context, Arrays.asList(post(1, "One", "2026-11-01"), post(2, "Two", "2026-11-02")), new DbManager.NewsSaveListener() {
            @Override
            public void onBefore() {
                calls.add("before");
            }

            @Override
            public void onAfter(int count) {
                calls.add("after " + count);
            }
        });
        idle();
        assertEquals(Arrays.asList("before", "after 2"), calls);
    }

    @Test
    public void favoriteCallsReadOnlyStarredPosts() throws Exception {
        New starred = post(1, "Starred", "2026-11-01");
        starred.setIsFavorite(true);
        DbManager.save(context, Arrays.asList(starred, post(2, "Plain", "2026-11-02")));
        assertTrue(DbManager.isFavorite(context, starred));
        assertEquals(false, DbManager.isFavorite(context, post(2, "Plain", "2026-11-02")));

        // Opens the same database file directly to reach the overloads that take an
        // SQLiteDatabase.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("bigvill.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        List<New> favorites = DbManager.getFavorite(db);
        assertEquals(1, favorites.size());
        assertEquals("Starred", favorites.get(0).getTitle());
        // Saving the favorites back rewrites their own rows only
        DbManager.save(db, favorites);
        db.close();
        // The unstarred post's row is untouched.
        assertEquals("Plain", DbManager.load(context, 2).getTitle());
    }

    @Test
    public void storedAttachmentKeepsSlugAndTitle() throws Exception {
        // A post built from an id and attachments alone, to check that the attachment fields
        // round-trip through the database.
        DbManager.save(context, new New(new JSONObject().put("id", 1)
                .put("attachments", new JSONArray().put(new JSONObject().put("slug", "fair").put("title", "Winter fair")))));
        Attachment attachment = DbManager.load(context, 1).getAttachments().get(0);
        assertEquals("fair", attachment.getSlug());
        assertEquals("Winter fair", attachment.getTitle());
    }

    @Test
    public void recycledFavoriteRowDropsTheOldExcerpt() throws Exception {
        NewMainActivity activity = startMain();
        DbManager.save(context, Arrays.asList(new New(new JSONObject().put("id", 1).put("excerpt", new JSONObject().put("rendered", "<p>Old</p>"))),
                post(2, "No excerpt", "2026-11-02")));
        // The posts are sorted by id, so position 0 has the excerpt and position 1 has none.
        Cursor cursor = context.getContentResolver().query(DbManager.URI_POST, null, null, null, "id");
        FavoriteAdapter adapter = new FavoriteAdapter(activity, cursor, null);
        ListView list = activity.findViewById(R.id.drawer);
        // Passing position 0's row as convertView makes the adapter reuse it for position 1, whose
        // description must come out empty.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.description)).getText().toString());
    }
}
