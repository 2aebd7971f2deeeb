package ru.velrovio.bigvill.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExecptId {
    private int id;

    public static List<ExecptId> getDefaultExceptIds() {
        List<ExecptId> ids = new ArrayList<>();
        ids.add(new ExecptId(8514));
        ids.add(new ExecptId(8241));
        ids.add(new ExecptId(8034));
        ids.add(new ExecptId(8016));
        ids.add(new ExecptId(7414));
        ids.add(new ExecptId(7155));
        ids.add(new ExecptId(6965));
        ids.add(new ExecptId(6511));

        return ids;
    }

    public static List<ExecptId> from(JSONArray array) {
        List<ExecptId> ids = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(new ExecptId(array.optInt(i)));
            }
        }

        return ids;
    }

    public ExecptId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
