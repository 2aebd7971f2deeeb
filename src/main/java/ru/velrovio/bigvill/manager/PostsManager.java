/*
 * Stores the URLs of the last seen post list as a JSON array string in private SharedPreferences
 * and compares a fresh list against it to detect new posts. Finding a new post replaces the stored
 * list with the fresh one, so the same posts are not reported as new again.
 */
package ru.velrovio.bigvill.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.velrovio.bigvill.model.api.New;

public class PostsManager {
    private static final String PREFS = "posts_prefs";
    private static final String LINKS = "links";

    public static void save(Context context, List<New> news) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        JSONArray links = new JSONArray();
        for (New n : news) {
            links.put(n.getUrl());
        }

        editor.putString(LINKS, links.toString());
        editor.apply();
    }

    /**
     * Stops at the first post whose URL is not stored; the whole given list then replaces the
     * saved one. When nothing is stored, any non-empty list counts as new.
     */
    public static boolean hasNewPost(Context context, List<New> news) {
        boolean hasNew = false;

        List<String> savedLinks = get(context);
        for (New n : news) {
            if (!savedLinks.contains(n.getUrl())) {
                hasNew = true;
                refresh(context, news);
                break;
            }
        }

        return hasNew;
    }

    public static List<String> get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<String> saved = new ArrayList<>();

        try {
            // If nothing is stored or the text is not a JSON array, the JSONException is swallowed
            // and an empty list is returned.
            JSONArray array = new JSONArray(prefs.getString(LINKS, ""));
            for (int i = 0; i < array.length(); i++) {
                saved.add(array.optString(i));
            }
        } catch (JSONException e) {}

        return saved;
    }

    public static void refresh(Context context, List<New> news) {
        clear(context);
        save(context, news);
    }

    /**
     * Clears every key in this preferences file, not only the link list.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }
}
