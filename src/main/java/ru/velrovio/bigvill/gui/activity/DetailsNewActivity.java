/*
 * Opens an API post in the details screen, passing the whole post as a serializable extra plus the
 * title and link extras that DetailsPostActivity.onCreate reads. show replaces the parent's plain
 * URL load with the post's stored HTML and fills the comment list.
 */
package ru.velrovio.bigvill.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrovio.bigvill.BigvillApplication;
import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.model.api.Comment;
import ru.velrovio.bigvill.model.api.New;

/** A post of the news API: its content HTML and its comments. */
public class DetailsNewActivity extends DetailsPostActivity {
    private static final String EXTRA_NEW = "extra_new";

    public static void startActivity(Activity activity, New post, boolean onlyFirstUrl, boolean unused) {
        activity.startActivity(new Intent(activity, DetailsNewActivity.class)
                .putExtra(EXTRA_NEW, post)
                .putExtra(EXTRA_TITLE, post.getTitle())
                .putExtra(EXTRA_LINK, post.getUrl())
                .putExtra(EXTRA_ONLY_FIRST_URL, onlyFirstUrl));
    }

    public static void startActivityWithOnlyFirstUrl(Activity activity, New post, boolean unused) {
        startActivity(activity, post, true, unused);
    }

    @Override
    protected void show(WebView web) {
        New post = (New) getIntent().getSerializableExtra(EXTRA_NEW);
        // Using the post URL as base URL lets relative links and images in the content resolve
        // against the post's site.
        web.loadDataWithBaseURL(post.getUrl(), post.getContent(), "text/html", "UTF-8", null);
        RecyclerView comments = findViewById(R.id.comments);
        // A RecyclerView shows no rows until it has a layout manager.
        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setAdapter(Comment.getAdapter(this, ((BigvillApplication) getApplication()).getImageLoader(), post.getComments(), null));
    }
}
