/*
 * Fetches an HTML page off the main thread and turns its article elements into Post objects, then
 * reports to a listener on the main thread. Loader.load runs HttpUtils.get and parse in the
 * background. onPostExecute then calls onError for a failed request, or onLoaded for the list,
 * which may be empty when the page has no usable articles.
 */
package ru.velrovio.bigvill.controller;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import ru.velrovio.bigvill.http.HttpUtils;
import ru.velrovio.bigvill.model.Post;

/** Reads the posts of the old portal's HTML pages. */
@Deprecated
public class BigvillApiController {

    public interface PostListener {
        void onLoaded(List<Post> posts);

        void onError();
    }

    public static class Loader {
        public static void load(Context context, final String url, final PostListener listener) {
            new AsyncTask<Void, Void, List<Post>>() {
                @Override
                protected List<Post> doInBackground(Void... voids) {
                    HttpUtils.HttpResult result = HttpUtils.get(url);
                    // Passing the URL as base URI lets absUrl resolve relative href and src values
                    // against the page; a non-2xx result yields null, which is the error signal.
                    return result.isSuccess() ? parse(Jsoup.parse(result.getBody(), url)) : null;
                }

                @Override
                protected void onPostExecute(List<Post> posts) {
                    if (posts == null) {
                        listener.onError();
                    } else {
                        listener.onLoaded(posts);
                    }
                }
            }.execute();
        }
    }

    /** Each post of a page is an article: the first link is its title, then its image and description. */
    static List<Post> parse(Document page) {
        List<Post> posts = new ArrayList<>();
        for (Element article : page.select("article")) {
            Element link = article.selectFirst("a[href]");
            // An article with no link is skipped, so the list can be shorter than the number of
            // articles.
            if (link == null) {
                continue;
            }
            Element image = article.selectFirst("img[src]");
            Element description = article.selectFirst("p");
            posts.add(new Post(link.text(), link.absUrl("href"),
                    description == null ? null : description.text(),
                    image == null ? null : image.absUrl("src")));
        }
        return posts;
    }
}
