/*
 * Exercises RootActivity's home feed: the filter row's orders, archive, external link and category
 * rows, the live header's expansion, a large story's image URL, search and the network error
 * state. Each test gets a fresh home screen from openHome and keeps its news list; expectFirst
 * waits for a reordered list of twelve stories.
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.click;
import static com.selmerex.TestSupport.home;
import static com.selmerex.TestSupport.next;
import static com.selmerex.TestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.dto.Category;
import com.selmerex.dto.NewsStory;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.ui.activities.ArchiveActivity;
import com.selmerex.ui.activities.CategoryDetailsActivity;
import com.selmerex.ui.activities.NewsDetailsActivity;
import com.selmerex.ui.activities.RootActivity;
import com.selmerex.ui.adapters.items.NewsLargeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import newsbackend.NewsBackend;

/** Home feed: RootActivity with HomePresenter against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends BackendTest {

    /**
     * Positions of the entries in the filters list used below.
     */
    private static final int PROGNOZZER = 0, ALL_NEWS = 2, NEWEST = 3, MOST_READ = 4, MOST_COMMENTED = 5, ARCHIVE = 6;

    private RootActivity activity;
    private RecyclerView news;

    @Before
    public void openHome() {
        activity = home();
        news = activity.findViewById(R.id.news);
    }

    @Test
    public void filtersShowTheirOwnOrder() {
        RecyclerView filters = activity.findViewById(R.id.filters);
        // Each filter replaces the list with twelve stories in that filter's order; expectFirst
        // checks the first three.
        click(filters, NEWEST);
        expectFirst("Zvezda slavila u večitom derbiju", "Liverpul na korak od titule", "Totenhem dovodi novog napadača");
        click(filters, MOST_READ);
        expectFirst("Đoković osvojio turnir u Rimu", "Zvezda slavila u večitom derbiju", "NBA plej-of: Denver izjednačio");
        click(filters, MOST_COMMENTED);
        expectFirst("Zvezda slavila u večitom derbiju", "Evroliga: Real Madrid u finalu", "Đoković osvojio turnir u Rimu");
        click(filters, ALL_NEWS);
        // All news brings back the full home layout: fourteen rows with the live header again at
        // index 3.
        await(() -> news.getAdapter().getItemCount() == 14 && titles(news).get(3).equals("Live"));
    }

    @Test
    public void archivePrognozzerAndCategoryRowsOpenTheirScreens() {
        RecyclerView filters = activity.findViewById(R.id.filters);
        click(filters, ARCHIVE);
        // The archive lists twelve stories; its second row is story 102.
        ArchiveActivity archive = next(activity, ArchiveActivity.class);
        RecyclerView stories = archive.findViewById(R.id.news);
        await(() -> stories.getAdapter() != null);
        assertEquals(12, stories.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Zvezda slavila u večitom derbiju", "Liverpul na korak od titule"), titles(stories).subList(0, 2));
        click(stories, 1);
        assertEquals(102, next(archive, NewsDetailsActivity.class).getIntent().getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));

        // The first filter entry leaves the app with an ACTION_VIEW intent for the prognozzer_url
        // string.
        click(filters, PROGNOZZER);
        Intent prognozzer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, prognozzer.getAction());
        assertEquals(activity.getString(R.string.prognozzer_url), prognozzer.getDataString());

        RecyclerView categories = activity.findViewById(R.id.categories);
        await(() -> categories.getAdapter() != null);
        assertEquals(Arrays.asList("Fudbal", "Košarka", "Tenis", "Ostali sportovi"), titles(categories));
        click(categories, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1, Košarka, carries a Category with id 2 as EXTRA_CATEGORY.
        assertEquals(2, ((Category) details.getSerializableExtra(CategoryDetailsActivity.EXTRA_CATEGORY)).getCategoryId());
    }

    @Test
    public void liveHeaderExpandsItsMatchesAndCollapses() {
        List<String> home = titles(news);
        assertEquals(Arrays.asList("Live", "Upcoming matches"), home.subList(3, 5));
        // Clicking the live header inserts five rows right after it, pushing the upcoming header
        // from index 4 to 9.
        click(news, 3);
        List<String> expanded = TestSupport.rows(news);
        assertEquals(14 + 5, expanded.size());
        // Index 4 holds a sport label, while 5 and 8 hold matches shown with both sides.
        assertTrue(expanded.get(4), expanded.get(4).contains("Fudbal"));
        assertTrue(expanded.get(5), expanded.get(5).contains("Crvena zvezda | Partizan"));
        assertTrue(expanded.get(8), expanded.get(8).contains("Đoković | Alkaraz"));
        assertTrue(expanded.get(9), expanded.get(9).startsWith("Upcoming matches"));
        // A second click collapses the header and restores the original titles exactly.
        click(news, 3);
        assertEquals(home, titles(news));
    }

    @Test
    public void largeStoryWithoutPublishDateTakesItsImagesDate() throws Exception {
        // The JSON sets no publish date, only an image attachment with a modified date.
        NewsStory story = PreferenceWrapper.MAPPER.readValue("{\"attachments\": [{\"model\": \"News\", \"type\": \"Image\", "
                + "\"filename\": \"derbi.jpg\", \"modified\": {\"date\": \"2024-05-12 21:00:00\"}}]}", NewsStory.class);
        // The image URL is assembled from the base URL, the 825x464 size, the attachment's model
        // and type, the year and month of its modified date, and the file name.
        assertEquals("http://localhost:8089/upload/825x464/News/Image/2024_05/derbi.jpg",
                new NewsLargeItem(story, "Fudbal", "http://localhost:8089").getImageUrl());
    }

    @Test
    public void searchShowsMatchingStoriesOrNoNews() {
        EditText search = activity.findViewById(R.id.search);
        View empty = activity.findViewById(R.id.empty_text);
        search.setText("rukomet");
        // onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no matches empties the list and shows the empty text.
        await(() -> news.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());

        search.setText("evroliga");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> news.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Evroliga: Real Madrid u finalu", "Evroliga: kvote za finale"), titles(news));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void stoppedBackendShowsNetworkError() throws Exception {
        TextView error = activity.findViewById(R.id.error_text);
        assertEquals(View.GONE, error.getVisibility());
        // Stops the backend so the next filter request fails; the finally block restarts it for
        // later tests.
        NewsBackend.stop();
        try {
            click(activity.findViewById(R.id.filters), NEWEST);
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.network_error), error.getText().toString());

            click(activity.findViewById(R.id.filters), ARCHIVE);
            // The archive screen shows its own error view under the same outage.
            View archiveError = next(activity, ArchiveActivity.class).findViewById(R.id.error_text);
            await(() -> archiveError.getVisibility() == View.VISIBLE);
        } finally {
            NewsBackend.start(NewsBackend.PORT);
        }
    }

    /** Waits until the list holds all twelve stories in an order that starts with these titles. */
    private void expectFirst(String... first) {
        List<String> want = Arrays.asList(first);
        try {
            // Both the row count and the first three titles are checked, so a list still in an
            // earlier order does not pass.
            await(() -> news.getAdapter().getItemCount() == 12 && titles(news).subList(0, 3).equals(want));
        } catch (AssertionError timeout) {
            // After a timeout, compares against the whole list so the failure message shows every
            // title actually present.
            assertEquals(want, titles(news));
        }
    }
}
