package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.ui.activities.CommentsListActivity;
import com.selmerex.ui.activities.LoginActivity;
import com.selmerex.ui.activities.NewCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsbackend.NewsBackend;

/** Job 6: writing a comment as a guest or as the signed-in user, with its three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class NewCommentTest extends BackendTest {

    /** Each test starts from the data file. */
    @Before
    public void reloadBackend() throws Exception {
        NewsBackend.start(NewsBackend.PORT);
    }

    private static NewCommentActivity open() {
        Intent intent = new Intent().putExtra(NewCommentActivity.EXTRA_NEWS_ID, 101L);
        NewCommentActivity activity = Robolectric.buildActivity(NewCommentActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.send_button).isEnabled());
        return activity;
    }

    /** Types name (when given) and body, sends, and waits for the status to read expected. */
    private static void send(NewCommentActivity activity, String name, String body, String expected) {
        if (name != null) {
            ((EditText) activity.findViewById(R.id.comment_name)).setText(name);
        }
        ((EditText) activity.findViewById(R.id.comment_body)).setText(body);
        TextView status = activity.findViewById(R.id.status_text);
        status.setText("");
        activity.findViewById(R.id.send_button).performClick();
        await(() -> status.getText().length() > 0);
        assertEquals(expected, status.getText().toString());
    }

    /** The newest comment of story 101 as the comments screen shows it. */
    private static String newestComment() {
        Intent intent = new Intent().putExtra(CommentsListActivity.EXTRA_NEWS_ID, 101L);
        CommentsListActivity list = Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();
        RecyclerView comments = list.findViewById(R.id.comments_list);
        await(() -> comments.getAdapter().getItemCount() == 6);
        return rows(comments).get(1);
    }

    @Test
    public void guestCommentIsSavedAndListed() {
        NewCommentActivity activity = open();
        assertEquals("Comments: 3", ((TextView) activity.findViewById(R.id.comments_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_name).getVisibility());

        send(activity, "Pera", "Zaslužena pobeda domaćina.", "Your comment was added");
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_body)).getText().toString());
        String newest = newestComment();
        assertTrue(newest, newest.startsWith("Pera | ") && newest.contains("Zaslužena pobeda domaćina."));
    }

    @Test
    public void guestWithRegisteredNameOrEmptyBodyIsRefused() {
        NewCommentActivity activity = open();
        send(activity, "Marko", "Ja sam Marko.", "That name is taken");
        send(activity, "Pera", "", "The comment could not be added");
        send(activity, "", "Bez imena.", "The comment could not be added");
    }

    @Test
    public void signedInUserCommentsUnderOwnNameUntilTheSessionIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("marko");
        ((EditText) login.findViewById(R.id.login_password)).setText("marko123");
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);

        NewCommentActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.comment_name).getVisibility());
        send(activity, null, "Prijavljen komentar.", "Your comment was added");
        String newest = newestComment();
        assertTrue(newest, newest.startsWith("marko | ") && newest.contains("Prijavljen komentar."));

        NewsBackend.start(NewsBackend.PORT); // forgets every session
        send(activity, null, "Posle isteka sesije.", "Your session has expired");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_name).getVisibility());
        assertEquals(View.VISIBLE, open().findViewById(R.id.comment_name).getVisibility());
    }
}
