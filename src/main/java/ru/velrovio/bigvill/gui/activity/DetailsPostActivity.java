/*
 * Shows a title and a WebView, and installs the WebViewClient before show() loads anything, so the
 * first page already goes through it. show is the hook subclasses override to change what the
 * WebView displays; here it loads the link extra.
 */
package ru.velrovio.bigvill.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ru.velrovio.bigvill.R;

/** A post's page in a WebView under its title; with only-first-url, links tapped in the page open outside the app. */
public class DetailsPostActivity extends AbstractAppCompatActivity {
    protected static final String EXTRA_TITLE = "extra_title";
    protected static final String EXTRA_LINK = "extra_link";
    protected static final String EXTRA_ONLY_FIRST_URL = "extra_only_first_url";

    public static void startActivityWithOnlyFirstUrl(Activity activity, String title, String link, boolean unused) {
        activity.startActivity(new Intent(activity, DetailsPostActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_LINK, link)
                .putExtra(EXTRA_ONLY_FIRST_URL, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView web = findViewById(R.id.web);
        // The flag defaults to false when the extra is missing, which keeps all navigation inside
        // the WebView.
        final boolean onlyFirstUrl = getIntent().getBooleanExtra(EXTRA_ONLY_FIRST_URL, false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (onlyFirstUrl) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true tells the WebView not to load the URL itself, since it was handed
                // to another app; false lets the WebView follow the link in place.
                return onlyFirstUrl;
            }
        });
        show(web);
    }

    protected void show(WebView web) {
        web.loadUrl(getIntent().getStringExtra(EXTRA_LINK));
    }
}
