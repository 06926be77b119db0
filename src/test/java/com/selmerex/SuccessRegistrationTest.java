/*
 * Checks the code screen that follows registration: a wrong code and then the right code for a
 * newly registered account, and the error shown when the backend is down. verify clears the status
 * line, types the code, taps verify and returns the next message that appears. The first test
 * builds the code screen from the intent that LoginActivity recorded, so the screen gets whatever
 * extras registration passed on.
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selmerex.ui.activities.LoginActivity;
import com.selmerex.ui.activities.SuccessRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsbackend.NewsBackend;

/** The registration code check in SuccessRegistrationActivity. */
@RunWith(RobolectricTestRunner.class)
public class SuccessRegistrationTest extends BackendTest {

    /**
     * Clearing the status first lets the wait return only the reply to this code, since one
     * activity is used for both checks.
     */
    private static String verify(Activity activity, String code) {
        TextView status = activity.findViewById(R.id.status_text);
        status.setText("");
        ((EditText) activity.findViewById(R.id.code_input)).setText(code);
        activity.findViewById(R.id.verify_button).performClick();
        await(() -> status.length() > 0);
        return status.getText().toString();
    }

    @Test
    public void newAccountVerifiesItsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.register_username)).setText("petar");
        ((EditText) login.findViewById(R.id.register_password)).setText("petar123");
        ((EditText) login.findViewById(R.id.register_email)).setText("petar@example.com");
        login.findViewById(R.id.register_button).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // That recorded intent is reused below, so the code screen gets the same extras it would
        // get on a device.
        Intent next = shadowOf(login).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(SuccessRegistrationActivity.class, next).setup().get();
        // 100004 is refused with the backend's own message.
        assertEquals("Pogrešan kod", verify(activity, "100004"));
        // The first account registered after a start gets id 5.
        assertEquals(activity.getString(R.string.registration_success), verify(activity, "100005"));
    }

    @Test
    public void stoppedBackendShowsTheVerificationError() throws Exception {
        // No intent is given here; the test relies only on the request failing.
        Activity activity = Robolectric.buildActivity(SuccessRegistrationActivity.class).setup().get();
        NewsBackend.stop();
        try {
            assertEquals(activity.getString(R.string.code_verification_error), verify(activity, "246810"));
        } finally {
            // The backend is restarted in finally, so later tests can reach it even when the
            // assertion fails.
            startBackend();
        }
    }
}
