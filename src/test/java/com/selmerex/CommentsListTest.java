/*
 * Checks CommentsListActivity for story 101 with three comments, story 102 without comments, an
 * unknown story and a stopped backend. shown reads the list row by row, naming comment rows by
 * username and banner rows by content description, and sortBy clicks an order button and waits for
 * the given authors between the comments4 banners. One test reaches the screen from
 * NewsDetailsActivity's comments button; the rest start it directly with EXTRA_NEWS_ID.
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.bind;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.ui.activities.CommentsListActivity;
import com.selmerex.ui.activities.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsbackend.NewsBackend;

/** A story's comments in three orders between its banners, share, no comments and errors. */
@RunWith(RobolectricTestRunner.class)
public class CommentsListTest extends BackendTest {

    private static CommentsListActivity open(long id) {
        Intent intent = new Intent().putExtra(CommentsListActivity.EXTRA_NEWS_ID, id);
        return Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();
    }

    /** Banners by id, comments by author. */
    private static List<String> shown(CommentsListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.comments_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            TextView user = row.findViewById(R.id.username);
            // A row without a username view is taken to be a banner.
            rows.add(user != null ? user.getText().toString() : "banner " + row.getContentDescription());
        }
        return rows;
    }

    private static void sortBy(CommentsListActivity activity, int button, String... expected) {
        activity.findViewById(button).performClick();
        List<String> rows = new ArrayList<>(Arrays.asList(expected));
        // Every order keeps the header banner first and the footer banner last.
        rows.add(0, "banner comments4-header");
        rows.add("banner comments4-footer");
        try {
            await(() -> shown(activity).equals(rows));
        } catch (AssertionError timedOut) {
            // Repeats the comparison after a timeout so the failure shows the expected and actual
            // rows.
            assertEquals(rows, shown(activity));
        }
    }

    @Test
    public void commentsInThreeOrdersBetweenBannersAndShare() throws Exception {
        Intent story = new Intent().putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 101L);
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, story).setup().get();
        details.findViewById(R.id.comments_button).performClick();
        // Started as setup() does, but the main thread's tasks then run one at a time: the screen
        // is seen as the story arrives, while its comments load, with no "No comments" beside it.
        ActivityController<CommentsListActivity> controller = Robolectric.buildActivity(CommentsListActivity.class,
                shadowOf(details).getNextStartedActivity()).create().start().postCreate(null).resume();
        CommentsListActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.header_title);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        // Runs queued main-thread tasks one by one until the header title is filled or ten seconds
        // pass; when the queue is idle it sleeps 5 ms so background loading can post its results.
        while (title.length() == 0 && System.currentTimeMillis() < end) {
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.status_text).getVisibility());
        // Completes what setup() would have done, only after the status check above.
        controller.visible();
        await(() -> shown(activity).size() == 5);
        assertEquals("Zvezda slavila u večitom derbiju", title.getText().toString());
        // The default order matches the newest order checked below.
        assertEquals(Arrays.asList("banner comments4-header", "jelena", "gost", "marko", "banner comments4-footer"), shown(activity));

        sortBy(activity, R.id.likes_button, "marko", "jelena", "gost");
        sortBy(activity, R.id.dislikes_button, "gost", "marko", "jelena");
        sortBy(activity, R.id.newest_button, "jelena", "gost", "marko");
        // After the three re-sorts the status view is still hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.status_text).getVisibility());

        activity.findViewById(R.id.share_button).performClick();
        // The wait allows the share intent to be started after the click returns.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, whose EXTRA_TEXT is the story's web address
        // ending in its id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:8089/fudbal/vesti/zvezda-slavila-u-vecitom-derbiju/101", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storyWithoutCommentsGetsOnlyTheHeaderBanner() {
        CommentsListActivity activity = open(102);
        TextView status = activity.findViewById(R.id.status_text);
        // With no comments, only the header banner is listed and the status view shows "No
        // comments".
        await(() -> shown(activity).size() == 1);
        assertEquals(Arrays.asList("banner comments4-header"), shown(activity));
        assertEquals("Liverpul na korak od titule", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("No comments", status.getText().toString());
    }

    @Test
    public void unknownStoryAndStoppedBackendShowTheErrorState() throws Exception {
        // Story 999 is not known to the backend.
        assertErrorState(open(999));

        CommentsListActivity activity = open(101);
        await(() -> shown(activity).size() == 5);
        NewsBackend.stop();
        // With the backend stopped, the re-sort request fails and the screen switches to the error
        // state.
        activity.findViewById(R.id.likes_button).performClick();
        assertErrorState(activity);
        NewsBackend.start(NewsBackend.PORT);
    }

    private static void assertErrorState(CommentsListActivity activity) {
        TextView status = activity.findViewById(R.id.status_text);
        // Waits for the error text first, then checks that the status view is visible.
        await(() -> "Network error".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, status.getVisibility());
    }
}
