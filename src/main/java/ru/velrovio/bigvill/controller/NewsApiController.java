/*
 * Loads news posts and the list of hidden post ids as JSON arrays through one shared background
 * task. JsonArrayTask does the GET and the parsing in doInBackground and keeps the raw HttpResult
 * in a field. onPostExecute later reads that field on the main thread to pass it to
 * NewsListener.onError. load drops each post whose id ExceptIdsManager marks as excepted before
 * calling onLoaded.
 */
package ru.velrovio.bigvill.controller;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.velrovio.bigvill.gui.activity.AbstractAppCompatActivity;
import ru.velrovio.bigvill.http.HttpUtils;
import ru.velrovio.bigvill.manager.ExceptIdsManager;
import ru.velrovio.bigvill.manager.JsonUrlManager;
import ru.velrovio.bigvill.model.ExceptId;
import ru.velrovio.bigvill.model.api.New;

public class NewsApiController {

    public interface NewsListener {
        void onLoaded(List<New> posts);

        void onError(HttpUtils.HttpResult result);
    }

    public interface CheckExceptIdsListener {
        void onChecked(List<ExceptId> ids);
    }

    public static void load(AbstractAppCompatActivity activity, String url, final NewsListener listener) {
        new JsonArrayTask<List<New>>() {
            @Override
            List<New> parse(JSONArray array) {
                return New.from(array);
            }

            @Override
            protected void onPostExecute(List<New> posts) {
                if (posts == null) {
                    // result is set in doInBackground, which AsyncTask finishes before
                    // onPostExecute runs; it may be a success whose body was not a valid JSON
                    // array, or code -1 when no answer came.
                    listener.onError(result);
                    return;
                }
                // The except ids are read and added on the main thread
                for (Iterator<New> i = posts.iterator(); i.hasNext(); ) {
                    if (ExceptIdsManager.getInstance().isExcept(i.next().getId())) {
                        // Iterator.remove is used because removing from the list inside a for-each
                        // loop would throw ConcurrentModificationException.
                        i.remove();
                    }
                }
                listener.onLoaded(posts);
            }
        }.execute(url);
    }

    public static void checkExceptIds(AbstractAppCompatActivity activity, final CheckExceptIdsListener listener) {
        new JsonArrayTask<List<ExceptId>>() {
            @Override
            List<ExceptId> parse(JSONArray array) {
                return ExceptId.from(array);
            }

            @Override
            protected void onPostExecute(List<ExceptId> ids) {
                // A failed check is silent: the listener is not called.
                if (ids != null) {
                    listener.onChecked(ids);
                }
            }
        }.execute(JsonUrlManager.CHECK_EXCEPT_IDS);
    }

    /** Gets a URL in the background and parses its JSON array; null when the request or the body failed. */
    private abstract static class JsonArrayTask<T> extends AsyncTask<String, Void, T> {
        HttpUtils.HttpResult result;

        abstract T parse(JSONArray array);

        @Override
        protected T doInBackground(String... url) {
            // Only url[0] is used; a body that fails to parse becomes the same null as a failed
            // request.
            result = HttpUtils.get(url[0]);
            try {
                return result.isSuccess() ? parse(new JSONArray(result.getBody())) : null;
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
