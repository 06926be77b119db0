/*
 * Drives LoginActivity against the local backend through its login, registration, password-reset
 * and social sign-in paths. Every test starts with a new activity and its status line. submit
 * fills fields from alternating pairs of id and text, clears the status line and taps a button;
 * shown also waits for the next status message. A successful sign-in finishes the activity and
 * stores the user as "current:user", and the test reads that record back through
 * PreferenceWrapper. The class sits in the activities package because it calls the activity's
 * presenter field directly.
 */
package com.selmerex.ui.activities;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerex.BackendTest;
import com.selmerex.R;
import com.selmerex.dto.User;
import com.selmerex.internal.update.PreferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import newsbackend.NewsBackend;

/** Login, registration, password reset and social sign-in through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {

    /**
     * Set up before each test; the first test replaces both fields with the login screen that was
     * opened from the home avatar.
     */
    private LoginActivity activity;
    private TextView status;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        status = activity.findViewById(R.id.status_text);
    }

    /**
     * idsAndTexts alternates a view id and the text to type into it, e.g. (login_user, "marko",
     * login_password, "marko123").
     */
    private void submit(int button, Object... idsAndTexts) {
        // Clearing the status line lets shown wait for a new message rather than find the previous
        // one.
        status.setText("");
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        activity.findViewById(button).performClick();
    }

    private String shown(int button, Object... idsAndTexts) {
        submit(button, idsAndTexts);
        await(() -> status.length() > 0);
        return status.getText().toString();
    }

    private String login(String user, String password) {
        return shown(R.id.login_button, R.id.login_user, user, R.id.login_password, password);
    }

    /**
     * Only the name and the email vary between cases; the password and first name are fixed, so
     * each refusal comes from the name or the email.
     */
    private String register(String name, String email) {
        return shown(R.id.register_button, R.id.register_username, name, R.id.register_password, "tajna123",
                R.id.register_email, email, R.id.register_firstname, "Ime");
    }

    private User storedUser() {
        return new PreferenceWrapper(activity).getObject("current:user", User.class);
    }

    @Test
    public void goodLoginFromTheHomeAvatarStoresTheUserAndTheHomeShowsTheName() {
        ActivityController<RootActivity> home = Robolectric.buildActivity(RootActivity.class).setup();
        ImageView avatar = home.get().findViewById(R.id.avatar);
        await(() -> avatar.getDrawable() != null); // the placeholder, as nobody is signed in
        avatar.performClick();
        activity = next(home.get(), LoginActivity.class);
        status = activity.findViewById(R.id.status_text);
        // An email is accepted in the user field, and the stored display name is still "marko".
        submit(R.id.login_button, R.id.login_user, "marko@example.com", R.id.login_password, "marko123");
        await(activity::isFinishing);
        assertEquals("marko", storedUser().getDisplay_name());
        // The token is stored under its own key as well, and it equals the JWT inside the stored
        // user.
        assertEquals(storedUser().getJwt(), new PreferenceWrapper(activity).getString("current:user:token"));

        // Pausing and resuming the home screen makes it read the signed-in user, whose name then
        // appears on it.
        home.pause().resume();
        TextView name = home.get().findViewById(R.id.username_text);
        await(() -> name.getText().toString().equals("marko"));
    }

    @Test
    public void refusedLoginsShowTheirMessage() throws Exception {
        assertEquals(activity.getString(R.string.wrong_credentials), login("marko", "pogresna"));
        // Blocked and unconfirmed accounts come back with the backend's own messages rather than
        // app strings.
        assertEquals("Nalog je blokiran", login("blokiran", "blok123"));
        assertEquals("Nalog nije potvrđen", login("novak", "novak123"));
        NewsBackend.stop();
        try {
            // With the backend stopped, the login fails with network_error; the finally block
            // restarts the backend for later tests.
            assertEquals(activity.getString(R.string.network_error), login("marko", "marko123"));
        } finally {
            startBackend();
        }
        // After every refusal the screen stays open and no user is stored.
        assertFalse(activity.isFinishing());
        assertNull(storedUser());
    }

    @Test
    public void registrationOpensTheCodeScreenOrShowsWhyNot() {
        assertEquals(activity.getString(R.string.duplicate_display_name), register("Marko", "drugi@example.com"));
        assertEquals(activity.getString(R.string.duplicate_email), register("drugi", "marko@example.com"));
        assertEquals(activity.getString(R.string.user_blocked), register("treci", "blokiran@example.com"));
        // A validation failure appears as the raw JSON body that the backend returned.
        assertEquals("{\"validation_message\":\"required\",\"field_name\":\"email\"}", register("cetvrti", ""));
        // None of the refused registrations opened another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        submit(R.id.register_button, R.id.register_username, "petar", R.id.register_password, "petar123",
                R.id.register_email, "petar@example.com", R.id.register_firstname, "Petar");
        // A successful registration opens the code screen rather than finishing with a stored
        // user.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SuccessRegistrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordResetShowsCheckEmailOrTheError() {
        assertEquals(activity.getString(R.string.check_email), shown(R.id.reset_button, R.id.reset_email, "jelena@example.com"));
        // An email the backend rejects shows network_error, not a message of its own.
        assertEquals(activity.getString(R.string.network_error), shown(R.id.reset_button, R.id.reset_email, "niko@example.com"));
    }

    @Test
    public void socialSignInGoesToTheMainContent() {
        // The provider "blokiran-mreza" is refused, and the status shows network_error.
        activity.presenter.sendProfileData("blokiran-mreza", "x", "blokiran@example.com", "B", "B");
        await(() -> status.length() > 0);
        assertEquals(activity.getString(R.string.network_error), status.getText().toString());

        // A social sign-in stores a display name made from the first and last names, and it starts
        // RootActivity.
        activity.presenter.sendProfileData("facebook", "fb-77", "ana@example.com", "Ana", "Anić");
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ana Anić", storedUser().getDisplay_name());
    }
}
