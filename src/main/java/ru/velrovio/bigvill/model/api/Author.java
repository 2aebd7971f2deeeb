/*
 * Models a post author parsed from a JSON object and written back by asJson under the same
 * snake_case keys, so parsed data round-trips. Missing keys become 0 or an empty string.
 */
package ru.velrovio.bigvill.model.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Author implements Serializable {
    private int id;
    private String slug;
    private String name;
    private String firstName;
    private String lastName;
    private String nickName;
    private String url;
    private String description;

    /**
     * Leaves id at 0 and every string null; the class has no setters, so these stay unset.
     */
    public Author() {
    }

    public Author(JSONObject object) {
        // A null object leaves every field at its default, as the no-argument constructor does.
        if (object != null) {
            id = object.optInt("id");
            slug = object.optString("slug");
            name = object.optString("name");
            firstName = object.optString("first_name");
            lastName = object.optString("last_name");
            nickName = object.optString("nickname");
            url = object.optString("url");
            description = object.optString("description");
        }
    }

    /**
     * A JSONException from any put is swallowed, and the object written up to that point is
     * returned.
     */
    public JSONObject asJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("slug", slug);
            object.put("name", name);
            object.put("first_name", firstName);
            object.put("last_name", lastName);
            object.put("nickname", nickName);
            object.put("url", url);
            object.put("description", description);
        } catch (JSONException e) {

        }
        return object;
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
