/*
 * Checks the news-details screen for stories fetched from the local backend: the header image and
 * title, the rows of the list, the share intent and the error state. A story is opened either with
 * an id extra or by tapping a row on the home list. shown binds every row and renders it as a
 * string: a WebView row as the HTML it last loaded, a row with a content description as a banner,
 * and any other row as its visible texts. sharedText taps share and unwraps the chooser intent to
 * get the text that is shared.
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.bind;
import static com.selmerex.TestSupport.click;
import static com.selmerex.TestSupport.home;
import static com.selmerex.TestSupport.next;
import static com.selmerex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.ui.activities.NewsDetailsActivity;
import com.selmerex.ui.activities.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import newsbackend.NewsBackend;

/** The news-details screen with its header, content, banners, share and error state. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest extends BackendTest {

    /**
     * Opens the screen directly with a story id, without going through the home list.
     */
    private static NewsDetailsActivity open(long id) {
        Intent intent = new Intent().putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, id);
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /** Each row as shown: banners by id, the content by its HTML, other rows by their texts. */
    private static List<String> shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.news_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            // The WebView check comes first, so the content row is never read as plain text; a
            // non-null content description marks a banner row.
            rows.add(row instanceof WebView ? "html " + shadowOf((WebView) row).getLastLoadData().data
                    : row.getContentDescription() != null ? "banner " + row.getContentDescription() : text(row));
        }
        return rows;
    }

    private static String sharedText(Activity activity) {
        // Sharing starts a chooser, so the recorded intent is ACTION_CHOOSER, and the ACTION_SEND
        // intent sits inside it as EXTRA_INTENT.
        activity.findViewById(R.id.share_button).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void storyShowsHeaderContentBannersAndShares() {
        RootActivity home = home();
        // The home row at position 0 is the story with title "Zvezda slavila u večitom derbiju",
        // so the tap opens that story's details.
        click(home.findViewById(R.id.news), 0);
        NewsDetailsActivity activity = next(home, NewsDetailsActivity.class);
        RecyclerView list = activity.findViewById(R.id.news_list);
        // 4 rows: the title row, the HTML content and two banners.
        await(() -> list.getAdapter().getItemCount() == 4);
        ImageView header = activity.findViewById(R.id.header_image);
        // The header image arrives after the list does, so the test waits for it on its own.
        await(() -> header.getDrawable() != null);

        assertEquals("Zvezda slavila u večitom derbiju", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        List<String> rows = shown(activity);
        assertTrue(rows.get(0), rows.get(0).startsWith("Zvezda slavila u večitom derbiju | "));
        assertEquals("html <p>Crvena zvezda je pobedila Partizan rezultatom 2:1 pred punim stadionom.</p>", rows.get(1));
        // category_id 20 is none of 1..3, so both banners are the fourth category's.
        assertEquals("banner cat4-intext1", rows.get(2));
        assertEquals("banner cat4-intext2", rows.get(3));
        // The status line stays hidden while loading succeeds.
        assertEquals(View.GONE, activity.findViewById(R.id.status_text).getVisibility());

        // The link joins the category slug, a slug of the title and the id; "večitom derbiju"
        // becomes "vecitom-derbiju", with the accent dropped and spaces turned into hyphens.
        assertEquals("http://localhost:8089/fudbal/vesti/zvezda-slavila-u-vecitom-derbiju/101", sharedText(activity));
    }

    @Test
    public void storyWithoutImageHasNoHeaderAndMultiWordCategoryIsSlugged() {
        NewsDetailsActivity noImage = open(103);
        RecyclerView list = noImage.findViewById(R.id.news_list);
        await(() -> list.getAdapter().getItemCount() == 4);
        // Story 103 has no image, so the header title stays empty, but the title still appears in
        // the first row.
        assertEquals("", ((TextView) noImage.findViewById(R.id.header_title)).getText().toString());
        assertTrue(shown(noImage).get(0).startsWith("Totenhem dovodi novog napadača | "));

        NewsDetailsActivity volleyball = open(112);
        RecyclerView other = volleyball.findViewById(R.id.news_list);
        await(() -> other.getAdapter().getItemCount() == 4);
        // A category name of two words becomes one slug joined by a hyphen, "ostali-sportovi".
        assertEquals("http://localhost:8089/ostali-sportovi/vesti/odbojkasice-srbije-spremne/112", sharedText(volleyball));
    }

    @Test
    public void unknownStoryAndStoppedBackendShowTheErrorState() throws Exception {
        // An unknown id and a stopped backend end in the same state: the message "Network error"
        // and an empty list.
        assertErrorState(open(999));
        NewsBackend.stop();
        assertErrorState(open(101));
        // The backend is started again so that later tests in this class can reach it.
        NewsBackend.start(NewsBackend.PORT);
    }

    private static void assertErrorState(Activity activity) {
        TextView status = activity.findViewById(R.id.status_text);
        // The status line is hidden while loading, so its becoming visible marks the failure.
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("Network error", status.getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.news_list)).getAdapter().getItemCount());
    }
}
