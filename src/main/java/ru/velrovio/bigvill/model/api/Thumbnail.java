/*
 * Converts between a JSON object of named image sizes and a list of Thumbnail entries, one per
 * key, so the list can travel as Serializable and be written back out as JSON.
 */
package ru.velrovio.bigvill.model.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** One named size of an image, as in {@code thumbnail_images} and an attachment's {@code images}. */
public class Thumbnail implements Serializable {
    private String name;
    private String url;
    private int width;
    private int height;

    public static List<Thumbnail> from(JSONObject object) {
        List<Thumbnail> list = new ArrayList<>();
        if (object != null) {
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject size = object.optJSONObject(name);
                // Keys whose value is not an object are skipped.
                if (size != null) {
                    list.add(new Thumbnail(name, size));
                }
            }
        }
        return list;
    }

    public static JSONObject asJson(List<Thumbnail> list) {
        JSONObject object = new JSONObject();
        if (list != null) {
            for (Thumbnail t : list) {
                try {
                    // A name seen twice keeps only its last entry, since put replaces the value.
                    object.put(t.name, new JSONObject().put("url", t.url).put("width", t.width).put("height", t.height));
                } catch (JSONException e) {

                }
            }
        }
        return object;
    }

    private Thumbnail(String name, JSONObject object) {
        this.name = name;
        url = object.optString("url");
        // A missing width or height reads as 0.
        width = object.optInt("width");
        height = object.optInt("height");
    }
}
