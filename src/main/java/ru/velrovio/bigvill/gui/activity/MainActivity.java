/*
 * Hosts a navigation drawer that holds a section menu and a notification switch, and shows the
 * chosen section in the content area. When an entry is picked, selectItem marks it in the adapter
 * and closes the drawer. After a 250 ms background pause it swaps a fragment into R.id.content and
 * stores the entry's title, which onDrawerClosed later puts on the action bar. The switch stores
 * the notification preference through CheckPostReceiver and starts or stops the receiver to match.
 * Leaving takes two back presses within about two seconds.
 */
package ru.velrovio.bigvill.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.model.navigation.NavigationMenuAdapter;
import ru.velrovio.bigvill.model.navigation.NavigationMenuItem;
import ru.velrovio.bigvill.receiver.CheckPostReceiver;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class MainActivity extends AbstractActivity {

    private SwitchCompat notification;
    private View rootLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The section title restored on the action bar whenever the drawer closes; selectItem and
     * setTitle both overwrite it.
     */
    private CharSequence title;
    private CharSequence drawerTitle;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private NavigationMenuAdapter adapter;
    private Fragment currentFragment;
    private int currentPosition;
    /**
     * True while the next back press only warns. The first press clears it, and it is set again 2
     * seconds later by a background thread or by the press that exits.
     */
    private boolean isFirstBack = true;

    //Listener on click menuItem

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is used directly as the index into NavigationMenuItem.ITEMS through
            // the adapter.
            selectItem(position);
        }
    }

    //Static methods

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    //Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both titles start as the activity title; title is replaced with the news title on first
        // creation.
        title = drawerTitle = getTitle();
        rootLayout = findViewById(R.id.left_drawer_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer);
        notification = findViewById(R.id.notification);
        notification.setTypeface(TypefaceUtils.getRobotoLight(this));
        // The switch state and the receiver are both set from the stored preference on every
        // creation, so a running check always matches what the switch shows.
        notification.setChecked(CheckPostReceiver.isNeedNotification(this));
        if(CheckPostReceiver.isNeedNotification(this)){
            CheckPostReceiver.start(this);
        }else{
            CheckPostReceiver.stop(this);
        }
        // Each toggle writes the flag and starts or stops the receiver, keeping the stored flag,
        // the switch and the receiver in agreement. When enabling, the flag is saved before start;
        // when disabling, stop runs before the flag is cleared.
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    CheckPostReceiver.setNotification(MainActivity.this, true);
                    CheckPostReceiver.start(MainActivity.this);
                }else{
                    CheckPostReceiver.stop(MainActivity.this);
                    CheckPostReceiver.setNotification(MainActivity.this, false);
                }

            }
        });
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        adapter = new NavigationMenuAdapter(this, NavigationMenuItem.ITEMS);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        drawerList.setVerticalScrollBarEnabled(false);

        // These two calls let the home button act as the drawer toggle's indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(title);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides the keyboard against the drawer's window so it does not cover the menu.
                // While the drawer is open, the bar shows a fixed string instead of the section
                // title.
                MainActivity.hideSoftInput(MainActivity.this, drawerView);
                getSupportActionBar().setTitle("citynews.example");
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Only on first creation: after recreation the fragment manager restores the committed
        // fragment, so selecting again would replace it.
        if (savedInstanceState == null) {
            title = getString(R.string.title_news);
            selectItem(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps by opening or closing the drawer; other items fall
        // through to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 means no special hide conditions; the token comes from whatever view is in the
        // target window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void selectItem(int position) {
        // The selection is set before notifying so the list redraws with the chosen row
        // highlighted.
        adapter.setSelection(position);
        adapter.notifyDataSetChanged();
        final NavigationMenuItem item = adapter.getItem(position);
        currentPosition = position;
        currentFragment = new Fragment();
        // Standard mode clears any tab or list navigation left on the action bar.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        if (currentFragment != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the UI thread, so the drawer starts closing before the
                    // pause begins.
                    drawerLayout.closeDrawer(rootLayout);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The 250 ms pause runs off the UI thread, so the close animation proceeds
                        // before the fragment swap in onPostExecute; an interrupt just ends the
                        // pause early.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Runs on the UI thread. The fragment is tagged with its class name, so it can
                    // be found later by that tag.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment,
                            currentFragment.getClass().getName()).commit();
                    title = getString(item.getTitle());
                }
            }.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: the first press shows the toast and clears the flag. A second press within 2000
        // ms takes the else branch and finishes through super. After 2000 ms the thread restores
        // the flag, so the next press warns again.
        if (isFirstBack) {
            isFirstBack = false;
            Toast.makeText(this, R.string.one_more_back_to_exit, Toast.LENGTH_SHORT).show();
            new Thread("BackThread") {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isFirstBack = true;
                }
            }.start();
        } else {
            isFirstBack = true;
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Also pushes the title to the inherited actionBar right away, not only when the drawer
        // closes.
        actionBar.setTitle(this.title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restoration makes the indicator match whether the drawer was left open or
        // closed.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
