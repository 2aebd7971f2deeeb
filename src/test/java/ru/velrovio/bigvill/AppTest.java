/*
 * Base class for the Robolectric tests. Before each test it starts the stub servers and makes
 * AsyncTask work run inline. The helpers then drive the paused main looper forward, start screens,
 * and turn adapters into plain row views and texts for assertions. Subclasses call idle after
 * anything that posts work to the main thread.
 */
package ru.velrovio.bigvill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.gui.fragment.NewsFragment;
import ru.velrovio.bigvill.model.api.New;
import stubs.StubServers;

/** Runs the app under Robolectric against the stand-in servers, AsyncTask work done in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startStubs() throws Exception {
        StubServers.start();
        // Runnable::run makes execute do the background work on the calling thread, so loads are
        // finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        // Advances the paused main looper's clock by 300 ms and runs every message that fell due,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds and idles the looper each round so posted results
        // can land. A condition that is already true returns before any sleep.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    protected static NewMainActivity startMain() {
        // setup drives the activity through create, start, resume and visible.
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The list of the News screen's page at that position. */
    protected static RecyclerView newsPage(NewMainActivity activity, int position) {
        Fragment news = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(news instanceof NewsFragment);
        // Takes the child fragment at that index of the News screen's child fragments and reads
        // its list by the platform list id.
        return news.getChildFragmentManager().getFragments().get(position).getView().findViewById(android.R.id.list);
    }

    /** Each row of a RecyclerView bound by its own adapter. */
    protected static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per item lets this reach items that are not laid out on screen. The
            // rows are never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Adds the list under its owner, recreates the activity as the system does, and gives back the new owner. */
    protected static Fragment recreatedOwner(Fragment owner, Fragment list) {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(owner, "owner").commitNow();
        // commitNow makes both fragments exist before the recreation, with the list nested under
        // its owner.
        owner.getChildFragmentManager().beginTransaction().add(list, "list").commitNow();
        idle();
        // recreate destroys the activity and rebuilds it from saved state. The owner returned is
        // the restored instance found by tag, not the one passed in.
        controller.recreate();
        idle();
        return controller.get().getSupportFragmentManager().findFragmentByTag("owner");
    }

    /** The description of a row bound to the first item, then recycled for the second. */
    protected static String reboundDescription(RecyclerView.Adapter adapter, RecyclerView parent) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding the same holder twice checks that binding clears what the second item lacks.
        adapter.bindViewHolder(holder, 1);
        return ((TextView) holder.itemView.findViewById(R.id.description)).getText().toString();
    }

    protected static List<View> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes each row inflate fresh.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    protected static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            // An id of 0 means the row itself is the TextView, as in the drawer menu.
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    protected static New post(int id, String title, String date) throws Exception {
        // The title is nested under "rendered", matching the feed's JSON shape that New reads.
        return new New(new JSONObject().put("id", id).put("date", date).put("link", "http://portal.example/post/" + id + "/")
                .put("title", new JSONObject().put("rendered", title)));
    }
}
