/*
 * Hosts the drawer and swaps the content area between the News, Favorites and About fragments by
 * drawer position. Each screen fragment calls initDrawer with its own toolbar once its view
 * exists, so the drawer toggle is rebuilt for every screen. onCreate also matches the background
 * post check to the saved notification setting. It then tells ExceptIdsManager to load its ids
 * before the first screen is picked.
 */
package ru.velrovio.bigvill.gui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.gui.fragment.AboutFragment;
import ru.velrovio.bigvill.gui.fragment.FavoriteListFragment;
import ru.velrovio.bigvill.gui.fragment.NewsFragment;
import ru.velrovio.bigvill.manager.ExceptIdsManager;
import ru.velrovio.bigvill.model.navigation.NavigationMenuAdapter;
import ru.velrovio.bigvill.model.navigation.NavigationMenuItem;
import ru.velrovio.bigvill.receiver.CheckPostReceiver;
import ru.velrovio.bigvill.utils.TypefaceUtils;

/** The launcher: a drawer with News, Favorites and About, each screen bringing its own toolbar. */
public class NewMainActivity extends AbstractAppCompatActivity {

    private DrawerLayout drawerLayout;
    private View drawerView;
    private NavigationMenuAdapter adapter;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.left_drawer_view);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        SwitchCompat notification = findViewById(R.id.notification);
        notification.setTypeface(TypefaceUtils.getRobotoLight(this));
        // The saved state is applied before the change listener is attached, so restoring it
        // neither writes the setting back nor restarts the check.
        notification.setChecked(CheckPostReceiver.isNeedNotification(this));
        // Starting or stopping on every launch keeps the scheduled check in line with the saved
        // setting.
        if (CheckPostReceiver.isNeedNotification(this)) {
            CheckPostReceiver.start(this);
        } else {
            CheckPostReceiver.stop(this);
        }
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The choice is saved and then acted on at once, so it persists across launches.
                CheckPostReceiver.setNotification(NewMainActivity.this, isChecked);
                if (isChecked) {
                    CheckPostReceiver.start(NewMainActivity.this);
                } else {
                    CheckPostReceiver.stop(NewMainActivity.this);
                }
            }
        });

        ListView drawerList = findViewById(R.id.drawer);
        adapter = new NavigationMenuAdapter(this, NavigationMenuItem.ITEMS);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        ExceptIdsManager.getInstance().loadedIds(this);
        // After a recreation the fragment manager restores the shown fragment itself, so only a
        // fresh start picks position 0, the News screen.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /** Makes a screen's toolbar the action bar, with the drawer toggle on it. */
    public void initDrawer(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // Each screen calls this again, so the previous toggle is removed to keep only one drawer
        // listener attached.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toggle's icon to match whether the drawer is currently open.
        drawerToggle.syncState();
    }

    private void selectItem(int position) {
        adapter.setSelection(position);
        // Redrawing the rows lets the adapter mark the new selection as activated.
        adapter.notifyDataSetChanged();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, newScreen(position)).commit();
        drawerLayout.closeDrawer(drawerView);
    }

    private static Fragment newScreen(int position) {
        // Positions follow NavigationMenuItem.ITEMS: 1 is Favorites and 2 is About, while 0 or any
        // other value gives News.
        switch (position) {
            case 1:
                return FavoriteListFragment.newInstance();
            case 2:
                return AboutFragment.newInstance();
            default:
                return NewsFragment.newInstance();
        }
    }
}
