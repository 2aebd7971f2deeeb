/*
 * Holds the id of a post that the news list hides, built either from a fixed list of eight
 * defaults or from a JSON array of numbers.
 */
package ru.velrovio.bigvill.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExceptId {
    private int id;

    public static List<ExceptId> getDefaultExceptIds() {
        List<ExceptId> ids = new ArrayList<>();
        ids.add(new ExceptId(8514));
        ids.add(new ExceptId(8241));
        ids.add(new ExceptId(8034));
        ids.add(new ExceptId(8016));
        ids.add(new ExceptId(7414));
        ids.add(new ExceptId(7155));
        ids.add(new ExceptId(6965));
        ids.add(new ExceptId(6511));

        return ids;
    }

    public static List<ExceptId> from(JSONArray array) {
        List<ExceptId> ids = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optInt turns an entry that is not a number into 0 instead of failing; a null
                // array gives an empty list.
                ids.add(new ExceptId(array.optInt(i)));
            }
        }

        return ids;
    }

    public ExceptId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
