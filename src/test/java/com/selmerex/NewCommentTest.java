/*
 * Drives the new-comment screen against the local NewsBackend on story 101, as a guest, as a reply
 * and as a signed-in user. Every helper reaches the screen through a freshly built comments
 * screen: a tap on its button records a started intent, next builds the requested activity from
 * it, and loaded waits until the send button is enabled. send fills the fields, clears the status
 * line, taps send and compares the status message once one appears. Tests that check the list
 * build a new comments screen so that it fetches again, and they wait for an exact row count.
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.bind;
import static com.selmerex.TestSupport.next;
import static com.selmerex.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selmerex.ui.activities.CommentsListActivity;
import com.selmerex.ui.activities.LoginActivity;
import com.selmerex.ui.activities.NewCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import newsbackend.NewsBackend;

/** Writing a comment as a guest or as the signed-in user, with its three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class NewCommentTest extends BackendTest {

    /** Each test starts from the data file. */
    @Before
    public void reloadBackend() throws Exception {
        // The backend restarts before every test, so a comment added by one test cannot change the
        // row counts of 5 and 6 that the other tests wait for.
        NewsBackend.start(NewsBackend.PORT);
    }

    /** The comments screen of story 101. */
    private static CommentsListActivity commentsScreen() {
        // The story id goes in as a long extra because the activity reads it under EXTRA_NEWS_ID;
        // setup() takes the activity through create, start and resume.
        Intent intent = new Intent().putExtra(CommentsListActivity.EXTRA_NEWS_ID, 101L);
        return Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();
    }

    /** The new-comment screen for story 101, opened from its comments screen. */
    private static NewCommentActivity open() {
        CommentsListActivity list = commentsScreen();
        // The click only records the start of NewCommentActivity; next then builds that activity
        // from the recorded intent.
        list.findViewById(R.id.new_comment_button).performClick();
        return loaded(next(list, NewCommentActivity.class));
    }

    private static NewCommentActivity loaded(NewCommentActivity activity) {
        // An enabled send button is the sign that the screen has finished loading; await idles the
        // main looper until this is true.
        await(() -> activity.findViewById(R.id.send_button).isEnabled());
        return activity;
    }

    /** Types name (when given) and body, sends, and waits for the status to read expected. */
    private static void send(NewCommentActivity activity, String name, String body, String expected) {
        // A null name leaves the name field alone, because that field is hidden while a user is
        // signed in.
        if (name != null) {
            ((EditText) activity.findViewById(R.id.comment_name)).setText(name);
        }
        ((EditText) activity.findViewById(R.id.comment_body)).setText(body);
        TextView status = activity.findViewById(R.id.status_text);
        // Clearing the status first makes the wait below see only the reply to this send, since
        // several tests call send repeatedly on one activity.
        status.setText("");
        activity.findViewById(R.id.send_button).performClick();
        await(() -> status.getText().length() > 0);
        assertEquals(expected, status.getText().toString());
    }

    /** Its comments list, once it shows this many rows (two of them banners). */
    private static RecyclerView comments(int rows) {
        // A new comments screen is built on each call, so the list shows what the backend holds
        // now and not an earlier fetch.
        RecyclerView comments = commentsScreen().findViewById(R.id.comments_list);
        await(() -> comments.getAdapter().getItemCount() == rows);
        return comments;
    }

    /** The newest comment of story 101 as the comments screen shows it. */
    private static String newestComment() {
        // 6 rows means the 5 rows shown before, 3 comments plus 2 banners, plus the new comment;
        // the test expects the newest comment at position 1.
        return rows(comments(6)).get(1);
    }

    @Test
    public void guestCommentIsSavedAndListed() {
        NewCommentActivity activity = open();
        // The count header shows the 3 comments that story 101 has when the data is first loaded.
        assertEquals("Comments: 3", ((TextView) activity.findViewById(R.id.comments_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_name).getVisibility());

        send(activity, "Pera", "Zaslužena pobeda domaćina.", "Your comment was added");
        // After a successful send the body field is cleared, but the screen stays open for another
        // comment.
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_body)).getText().toString());
        String newest = newestComment();
        assertTrue(newest, newest.startsWith("Pera | ") && newest.contains("Zaslužena pobeda domaćina."));

        // For a guest, a tap on the avatar opens LoginActivity, and next checks that class.
        activity.findViewById(R.id.avatar).performClick();
        next(activity, LoginActivity.class);
    }

    @Test
    public void replyTappedOnACommentIsSavedUnderIt() throws Exception {
        RecyclerView comments = comments(5);
        // The row at position 2 is bound into a new view holder, and its reply button is tapped.
        bind(comments, 2).findViewById(R.id.reply).performClick(); // gost's comment, id 2
        // The list's context is the CommentsListActivity that hosts it, and that activity recorded
        // the start of the new-comment screen.
        NewCommentActivity reply = loaded(next((CommentsListActivity) comments.getContext(), NewCommentActivity.class));
        send(reply, "Pera", "Nije.", "Your comment was added");
        // The backend's JSON is read directly, so the check does not depend on the UI; element 0
        // is taken as the newest comment.
        JsonNode newest = new ObjectMapper().readTree(new URL("http://localhost:8089/comments/101")).get(0);
        assertEquals("Nije.", newest.path("body").asText());
        // parent_id 2 shows that the reply is attached to the comment it was tapped on.
        assertEquals(2, newest.path("parent_id").asLong());
    }

    @Test
    public void guestWithRegisteredNameOrEmptyBodyIsRefused() {
        NewCommentActivity activity = open();
        // The three refusals reuse one activity: a registered name gives its own message, while an
        // empty body or an empty name both give the generic failure.
        send(activity, "Marko", "Ja sam Marko.", "That name is taken");
        send(activity, "Pera", "", "The comment could not be added");
        send(activity, "", "Bez imena.", "The comment could not be added");
    }

    @Test
    public void signedInUserCommentsUnderOwnNameUntilTheSessionIsRefused() throws Exception {
        // Signing in goes through the real login screen, and the wait for it to finish shows that
        // the sign-in succeeded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("marko");
        ((EditText) login.findViewById(R.id.login_password)).setText("marko123");
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);

        NewCommentActivity activity = open();
        // While a user is signed in, the name field is gone and the comment carries the account
        // name, which is "marko" below.
        assertEquals(View.GONE, activity.findViewById(R.id.comment_name).getVisibility());
        send(activity, null, "Prijavljen komentar.", "Your comment was added");
        String newest = newestComment();
        assertTrue(newest, newest.startsWith("marko | ") && newest.contains("Prijavljen komentar."));

        // The activity still treats the user as signed in, so the next send carries a session the
        // backend no longer knows.
        NewsBackend.start(NewsBackend.PORT); // forgets every session
        send(activity, null, "Posle isteka sesije.", "Your session has expired");
        // After the refusal the name field comes back, and a newly opened screen also shows it, so
        // the app has dropped the sign-in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_name).getVisibility());
        assertEquals(View.VISIBLE, open().findViewById(R.id.comment_name).getVisibility());
    }
}
