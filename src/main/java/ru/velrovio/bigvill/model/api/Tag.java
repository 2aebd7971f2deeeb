/*
 * Converts tags between JSON and objects. New uses from to read tags from API JSON and from the
 * stored tags column, and uses asJsonArray to write that column. asJson writes the same keys the
 * constructor reads, including "postCount", so stored tags read back with the same values.
 */
package ru.velrovio.bigvill.model.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Serializable {

    /**
     * A null array gives an empty list. A non-object entry becomes a Tag with zero and null
     * fields.
     */
    public static List<Tag> from(JSONArray jsonArray) {
        List<Tag> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                list.add(new Tag(jsonArray.optJSONObject(j)));
            }
        }
        return list;
    }

    /**
     * A null list gives an empty array, which is stored as "[]".
     */
    public static JSONArray asJsonArray(List<Tag> tags) {
        JSONArray array = new JSONArray();
        if (tags != null) {
            for (Tag tag : tags) {
                array.put(tag.asJson());
            }
        }
        return array;
    }

    private int id;
    private String slug;
    private String title;
    private String description;
    private int postCount;

    /**
     * With null input the ids and counts stay 0 and the strings stay null.
     */
    public Tag(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            slug = jsonObject.optString("slug");
            title = jsonObject.optString("title");
            description = jsonObject.optString("description");
            postCount = jsonObject.optInt("postCount");
        }
    }

    /**
     * A JSONException is swallowed, and the object is returned with whatever keys were put before
     * the failure.
     */
    public JSONObject asJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
            jObj.put("slug", slug);
            jObj.put("title", title);
            jObj.put("description", description);
            jObj.put("postCount", postCount);
        } catch (JSONException e) {

        }
        return jObj;
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPostCount() {
        return postCount;
    }
}
