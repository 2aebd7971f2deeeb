/*
 * Opens a post's details by tapping a row on the first news page and checks the screen's title,
 * page content, base URL and comments. Links tapped inside the page go to an outside viewer rather
 * than loading in place. A post without comments shows an empty comment list.
 */
package ru.velrovio.bigvill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import ru.velrovio.bigvill.gui.activity.DetailsNewActivity;
import ru.velrovio.bigvill.gui.activity.NewMainActivity;

/** Job 5: a post's details, opened from the news list. */
public class DetailsTest extends AppTest {

    private static DetailsNewActivity open(NewMainActivity main, int position) {
        // findViewHolderForAdapterPosition finds only laid-out rows, so the position must be on
        // screen.
        newsPage(main, 0).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
        // The click only records the started intent; the details activity is then built from that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailsNewActivity.class, intent).setup().get();
    }

    @Test
    public void newsItemOpensTitleContentAndCommentsAndLinksInPageOpenOutside() {
        NewMainActivity main = startMain();
        DetailsNewActivity details = open(main, 0);
        assertEquals("Winter fair opens on the main square", ((TextView) details.findViewById(R.id.title)).getText().toString());
        WebView web = details.findViewById(R.id.web);
        // The shadow keeps the last loadDataWithBaseURL call. The base URL is the post's link, so
        // relative paths resolve against it.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("http://portal.example/post/1013/", page.baseUrl);
        assertTrue(page.data.startsWith("<p>Winter fair opens on the main square.</p><img src=\"http://portal.example/img/1013.jpg\">"));
        RecyclerView comments = details.findViewById(R.id.comments);
        assertEquals(Arrays.asList("Anna", "Ivan"), texts(rows(comments), R.id.name));
        assertEquals(Arrays.asList("Going there tonight!", "Is it open on Monday?"), texts(rows(comments), R.id.content));

        // Returning true means the WebView does not load the URL itself, and an ACTION_VIEW intent
        // is started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/more/1013/"));
        Intent outside = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://portal.example/more/1013/", outside.getDataString());

        // The second post has no comments in the stub data.
        RecyclerView none = open(main, 1).findViewById(R.id.comments);
        assertEquals(0, none.getAdapter().getItemCount());
    }
}
