/*
 * Exercises the older screens, hosting each portal list fragment in a bare activity and the old
 * main activity by its start intent. It checks the old main screen's drawer, notification switch,
 * title and double-back exit. For the ListView portal list it checks paging, pull-to-refresh,
 * in-memory stars and opening a post. For the RecyclerView list it checks paging, owner callbacks
 * after recreation, and row recycling. It also checks how each list reports a server failure.
 */
package ru.velrovio.bigvill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.velrovio.bigvill.adapter.RecyclerAdapter;
import ru.velrovio.bigvill.gui.activity.DetailsPostActivity;
import ru.velrovio.bigvill.gui.activity.MainActivity;
import ru.velrovio.bigvill.gui.fragment.PaginationListFragment;
import ru.velrovio.bigvill.gui.fragment.RecyclerPaginationListFragment;
import ru.velrovio.bigvill.model.Post;
import stubs.StubServers;

/** Jobs 8 and 9: the old main screen and the old portal lists. */
public class OldScreensTest extends AppTest {

    @Test
    public void oldMainScreenShowsDrawerAndSwitchAndLeavesOnSecondBack() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // start only fires an intent from the caller, and the activity is then built from that
        // intent.
        MainActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        assertEquals(Arrays.asList("News", "Favorites", "About"), texts(rows((ListView) activity.findViewById(R.id.drawer)), 0));
        // The notification switch starts checked by default.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.notification)).isChecked());
        activity.setTitle("City");
        assertEquals("City", activity.getSupportActionBar().getTitle());

        // The first back press only shows a toast; the second finishes the activity.
        activity.onBackPressed();
        assertEquals("Press back once more to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow puts the fragment's view in place before idle runs its load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    @Test
    public void portalListPagesRefreshesStarsInMemoryAndOpensPostLink() {
        Fragment fragment = PaginationListFragment.news();
        AppCompatActivity host = show(fragment);
        ListView list = host.findViewById(android.R.id.list);
        List<String> titles = texts(rows(list), R.id.title);
        // The first page has ten rows; selecting the last row loads a second page, bringing the
        // total to 18.
        assertEquals(10, titles.size());
        assertEquals("Winter fair opens on the main square", titles.get(0));
        list.setSelection(9);
        idle();
        assertEquals(18, list.getAdapter().getCount());

        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        idle();
        assertEquals(10, list.getAdapter().getCount());
        assertFalse(((SwipeRefreshLayout) host.findViewById(R.id.ptr)).isRefreshing());

        rows(list).get(1).findViewById(R.id.favorite).performClick();
        // The star flips the Post object's flag held by the adapter.
        assertTrue(((Post) list.getAdapter().getItem(1)).isFavorite());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailsPostActivity.class.getName(), intent.getComponent().getClassName());
        // The old details screen loads the post's link itself into its WebView.
        DetailsPostActivity details = Robolectric.buildActivity(DetailsPostActivity.class, intent).setup().get();
        assertEquals("Winter fair opens on the main square", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("http://portal.example/post/1013/", shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void homeLoadsOnceAndStopsPaginating() {
        ListView list = show(PaginationListFragment.home()).findViewById(android.R.id.list);
        assertEquals(10, list.getAdapter().getCount());
        // This list loads once, so reaching the last row fetches nothing more.
        list.setSelection(9);
        idle();
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void recyclerPortalListPagesAndOpensPostLink() {
        // Built with no owner and position 0.
        RecyclerView list = show(RecyclerPaginationListFragment.city(null, 0)).findViewById(android.R.id.list);
        assertEquals("Winter fair opens on the main square", texts(rows(list), R.id.title).get(0));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.root).performClick();
        // The click starts the activity through the application context, so the intent is read
        // from the application's shadow.
        assertEquals(DetailsPostActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        list.scrollToPosition(9);
        idle();
        // Scrolling to the last row appends the next page's three posts.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("Old bridge closes for repairs", texts(rows(list), R.id.title).get(12));
    }

    public static class PortalOwner extends Fragment implements RecyclerPaginationListFragment.PostsListener {
        /**
         * Stays at -1 until onLoaded is called.
         */
        int pagePosition = -1;

        @Override
        public void onLoaded(List<Post> posts, int pagePosition) {
            this.pagePosition = pagePosition;
        }
    }

    @Test
    public void recreatedRecyclerListStillTellsItsOwnerItsPosition() {
        PortalOwner owner = new PortalOwner();
        assertEquals(2, ((PortalOwner) recreatedOwner(owner, RecyclerPaginationListFragment.food(owner, 2))).pagePosition);
    }

    @Test
    public void recycledPortalRowDropsTheOldDescription() {
        AppCompatActivity host = show(RecyclerPaginationListFragment.city(null, 0));
        RecyclerAdapter adapter = new RecyclerAdapter(host, ((BigvillApplication) host.getApplication()).getImageLoader(),
                Arrays.asList(new Post("Old", "http://portal.example/post/1/", "Old description", ""), new Post("New", "http://portal.example/post/2/", "", "")), null);
        assertEquals("", reboundDescription(adapter, host.findViewById(android.R.id.list)));
    }

    @Test
    public void portalErrorsShowEmptyTextAndRecyclerOneTheDialog() {
        // With the server failing, the ListView list shows only the empty text and no dialog.
        StubServers.fail(true);
        TextView empty = show(PaginationListFragment.news()).findViewById(android.R.id.empty);
        assertEquals("Nothing here yet", empty.getText().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The RecyclerView list shows the empty text and also an error dialog.
        empty = show(RecyclerPaginationListFragment.news(null, 0)).findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
