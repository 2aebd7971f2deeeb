/*
 * Drives the new main screen against the stub servers. It checks the drawer menu, the first tab,
 * the except-id fetch at startup, and the paging of the news lists. It also covers an error dialog
 * on a failed load, the star that toggles a stored post's favorite mark, the About text with
 * links, and the toolbar toggle. Two tests cover the page position a recreated list reports to its
 * owner and the clearing of an excerpt when a row is rebound.
 */
package ru.velrovio.bigvill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.gui.fragment.NewsListFragment;
import ru.velrovio.bigvill.manager.DbManager;
import ru.velrovio.bigvill.manager.ExceptIdsManager;
import ru.velrovio.bigvill.model.api.New;
import stubs.StubServers;

/** Jobs 1, 2, 3 and 6: the launcher, the news lists, the star on a news item and the About screen. */
public class NewMainActivityTest extends AppTest {

    @Test
    public void startShowsDrawerMenuAndNewsFirstAndFetchesExceptIds() {
        NewMainActivity activity = startMain();
        List<View> menu = rows((ListView) activity.findViewById(R.id.drawer));
        // An id of 0 reads the rows themselves, which are the menu's text views.
        assertEquals(Arrays.asList("News", "Favorites", "About"), texts(menu, 0));
        // News is marked activated as the current screen.
        assertTrue(menu.get(0).isActivated());
        assertFalse(menu.get(1).isActivated());
        assertEquals("News", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("City", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        // Startup has fetched the except ids, and 7777 is among those the stub returns.
        assertTrue(ExceptIdsManager.getInstance().isExcept(7777));
    }

    @Test
    public void newsPageListsCategoryNewestFirstThenNextPageWithoutExceptIds() {
        RecyclerView city = newsPage(startMain(), 0);
        List<String> titles = texts(rows(city), R.id.title);
        // The first page holds ten posts, newest first.
        assertEquals(10, titles.size());
        assertEquals("Winter fair opens on the main square", titles.get(0));
        assertEquals("Snow clearing starts early this year", titles.get(5));

        // Scrolling to the last row loads the next page. Its rows follow at index 9 on, and a post
        // on the except list is left out.
        city.scrollToPosition(9);
        idle();
        titles = texts(rows(city), R.id.title);
        assertEquals(Arrays.asList("Tram route 5 gets new cars", "Farmers market returns to Central Square", "Old bridge closes for repairs"),
                titles.subList(9, titles.size()));
        assertFalse(titles.contains("City council approves new budget"));
    }

    public static class NewsOwner extends Fragment implements NewsListFragment.PostsListener {
        /**
         * Stays at -1 until onLoaded is called.
         */
        int pagePosition = -1;

        @Override
        public void onLoaded(List<New> posts, int pagePosition) {
            this.pagePosition = pagePosition;
        }
    }

    @Test
    public void recreatedNewsPageStillTellsItsOwnerItsPosition() {
        NewsOwner owner = new NewsOwner();
        // The list is created for position 2 under this owner. After recreation, the restored list
        // must still call its restored owner with position 2.
        assertEquals(2, ((NewsOwner) recreatedOwner(owner, NewsListFragment.food(owner, 2))).pagePosition);
    }

    @Test
    public void recycledNewsRowDropsTheOldExcerpt() throws Exception {
        NewMainActivity activity = startMain();
        New withExcerpt = new New(new JSONObject().put("id", 1).put("excerpt", new JSONObject().put("rendered", "<p>Old</p>")));
        // Builds the news adapter directly with two posts, the second without an excerpt.
        RecyclerView.Adapter adapter = New.getAdapter(activity, ((BigvillApplication) activity.getApplication()).getImageLoader(),
                Arrays.asList(withExcerpt, post(2, "No excerpt", "2026-11-02")), null);
        assertEquals("", reboundDescription(adapter, newsPage(activity, 0)));
    }

    @Test
    public void otherPagesListTheirOwnCategory() {
        NewMainActivity activity = startMain();
        // Page 1 lists only its own category's single post.
        assertEquals(Arrays.asList("Five coats for the coming frost"), texts(rows(newsPage(activity, 1)), R.id.title));
    }

    @Test
    public void failedLoadShowsErrorDialogAndEmptyText() {
        // With the server failing, loading the first page shows a dialog with the default error
        // message and the empty text.
        StubServers.fail(true);
        RecyclerView city = newsPage(startMain(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_error_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        TextView empty = ((View) city.getParent()).findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing here yet", empty.getText().toString());
    }

    @Test
    public void starReadsFavoriteMarkFromDatabaseAndTogglesStoredPost() throws Exception {
        New winterFair = post(1013, "Winter fair opens on the main square", "2026-11-13T09:00:00");
        winterFair.setIsFavorite(true);
        // Stored as starred before the screen starts, so the row's star reads its mark from the
        // database.
        DbManager.save(RuntimeEnvironment.getApplication(), winterFair);
        RecyclerView city = newsPage(startMain(), 0);
        View star = city.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite);

        // Each tap flips the stored favorite mark.
        star.performClick();
        assertFalse(DbManager.isFavorite(RuntimeEnvironment.getApplication(), winterFair));
        star.performClick();
        assertTrue(DbManager.isFavorite(RuntimeEnvironment.getApplication(), winterFair));
    }

    @Test
    public void aboutShowsLinkedTextUnderToolbarWhoseToggleOpensDrawer() {
        NewMainActivity activity = startMain();
        // Drawer index 2 is About.
        shadowOf((ListView) activity.findViewById(R.id.drawer)).performItemClick(2);
        idle();
        TextView description = activity.findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("Bigvill is the news of your city"));
        // The links are URLSpans, and LinkMovementMethod makes them respond to taps.
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        assertEquals("https://news.example/", links[0].getURL());
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("About", toolbar.getTitle().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation toggle is the toolbar's ImageButton child; clicking it starts opening
            // the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        drawer.computeScroll(); // what the next frame's draw does
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }
}
