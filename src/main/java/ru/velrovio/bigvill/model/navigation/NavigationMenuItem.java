/*
 * Defines the drawer's fixed menu as string resource ids; each item's place in ITEMS is the
 * position NewMainActivity maps to News, Favorites or About.
 */
package ru.velrovio.bigvill.model.navigation;

import java.util.Arrays;
import java.util.List;

import ru.velrovio.bigvill.R;

/** A row of the drawer's menu. */
public class NavigationMenuItem {
    public static final List<NavigationMenuItem> ITEMS = Arrays.asList(
            new NavigationMenuItem(R.string.title_news),
            new NavigationMenuItem(R.string.title_favorite),
            new NavigationMenuItem(R.string.title_about));

    private final int title;

    private NavigationMenuItem(int title) {
        this.title = title;
    }

    public int getTitle() {
        return title;
    }
}
