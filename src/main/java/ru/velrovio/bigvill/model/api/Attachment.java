/*
 * Models a post attachment read from JSON, with its images handled by Thumbnail. from and asArray
 * convert between JSON arrays and lists through the constructor and asJson, which use the same
 * keys, so data survives a round trip. Null input yields defaults rather than errors.
 */
package ru.velrovio.bigvill.model.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Serializable {
    private int id;
    private String url;
    private String slug;
    private String title;
    private String description;
    private String caption;
    private int parent;
    private String mimeType;
    private List<Thumbnail> images;

    /**
     * A null array gives an empty list; an element that is not an object reaches the constructor
     * as null and becomes an attachment with zero ids and null strings.
     */
    public static List<Attachment> from(JSONArray array) {
        List<Attachment> list = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(new Attachment(array.optJSONObject(i)));
            }
        }

        return list;
    }

    public static JSONArray asArray(List<Attachment> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Attachment a : list) {
                array.put(a.asJson());
            }
        }
        return array;
    }

    /**
     * Missing keys take org.json defaults, 0 for ints and an empty string for strings; a null
     * object leaves every field at its Java default, including a null images list.
     */
    public Attachment(JSONObject object) {
        if (object != null) {
            id = object.optInt("id");
            url = object.optString("url");
            slug = object.optString("slug");
            title = object.optString("title");
            description = object.optString("description");
            caption = object.optString("caption");
            parent = object.optInt("parent");
            mimeType = object.optString("mime_type");
            images = Thumbnail.from(object.optJSONObject("images"));
        }
    }

    /**
     * A JSONException is swallowed, so the result may lack any keys after the failing put.
     */
    public JSONObject asJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("url", url);
            object.put("slug", slug);
            object.put("title", title);
            object.put("description", description);
            object.put("caption", caption);
            object.put("parent", parent);
            object.put("mime_type", mimeType);
            object.put("images", Thumbnail.asJson(images));
        } catch (JSONException e) {

        }

        return object;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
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

    public String getCaption() {
        return caption;
    }

    public int getParent() {
        return parent;
    }

    public String getMimeType() {
        return mimeType;
    }

    public List<Thumbnail> getImages() {
        return images;
    }
}
