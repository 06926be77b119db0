/*
 * Checks ProfileFragment inside ProfileActivity, which is opened from the home avatar once a user
 * is signed in: its rows, the password form and the cases where the profile cannot load. Users
 * sign in through the real login screen or through the presenter's social call, so the token and
 * the user are stored as the app stores them. The password form sits at position 4 of the list; it
 * is bound into a new view holder, and results are read from the newest toast. A refused token or
 * an unreachable backend finishes the activity and clears the stored sign-in.
 */
package com.selmerex.ui.activities;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.next;
import static com.selmerex.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.BackendTest;
import com.selmerex.R;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.ui.adapters.items.ProfileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsbackend.NewsBackend;

/** ProfileFragment in ProfileActivity: its rows, the password change and an ended session. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {

    /**
     * The key under which the session token is stored; it is also cleared when the session is
     * refused.
     */
    private static final String TOKEN = "current:user:token";

    /**
     * The wait for finishing shows that the sign-in succeeded before a test goes on.
     */
    private static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        return login;
    }

    private static RecyclerView loadedProfile() {
        RootActivity home = Robolectric.buildActivity(RootActivity.class).setup().get();
        // With a user signed in, the avatar opens ProfileActivity, not LoginActivity.
        home.findViewById(R.id.avatar).performClick();
        RecyclerView list = next(home, ProfileActivity.class).findViewById(R.id.profile_list);
        // The adapter is set only once the profile has loaded, so a non-null adapter marks that
        // the load is done.
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static String changePassword(RecyclerView list, String oldPassword, String newPassword) {
        RecyclerView.ViewHolder form = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(4));
        list.getAdapter().bindViewHolder(form, 4);
        View row = form.itemView;
        ((EditText) row.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) row.findViewById(R.id.new_password)).setText(newPassword);
        // Counting toasts before the tap lets the wait tell the new toast apart from any earlier
        // one.
        int before = ShadowToast.shownToastCount();
        row.findViewById(R.id.change_password_btn).performClick();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileShowsItsRowsAndChangesThePassword() {
        login("jelena", "jelena123");
        RecyclerView list = loadedProfile();
        assertEquals(Arrays.asList(ProfileItem.PROFILE_IMAGE, ProfileItem.DIVIDER, ProfileItem.TEXT_ITEM,
                ProfileItem.BLUE_HEADER, ProfileItem.INPUT_FIELD), types(list));
        // The image and divider rows show no text, which gives the two empty strings.
        assertEquals(Arrays.asList("", "", "jelena", "Change password", "Change password"), rows(list));

        assertEquals("Pogrešna lozinka", changePassword(list, "jelena000", "nova123"));
        assertEquals("Lozinka je promenjena", changePassword(list, "jelena123", "nova123"));
        // After the change to nova123, the old password jelena123 is refused.
        assertEquals("Pogrešna lozinka", changePassword(list, "jelena123", "druga123"));
    }

    @Test
    public void socialAccountHasNoPasswordForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.presenter.sendProfileData("google", "g-5", "mila@example.com", "Mila", "Ilić");
        await(login::isFinishing);
        RecyclerView list = loadedProfile();
        // A social account gets only the image, divider and name rows, with no header and no
        // password form.
        assertEquals(Arrays.asList("", "", "Mila Ilić"), rows(list));
    }

    @Test
    public void profileThatCannotLoadEndsTheSession() throws Exception {
        PreferenceWrapper preferences = new PreferenceWrapper(RuntimeEnvironment.getApplication());
        // A token the backend does not accept is stored, so the profile request is refused.
        preferences.putString(TOKEN, "istekao");
        ProfileActivity refused = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(refused::isFinishing);
        assertEquals(refused.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        // The refusal removes the stored token as well as finishing the screen.
        assertNull(preferences.getString(TOKEN));

        login("marko", "marko123");
        // A real sign-in is stored first, so this failure comes from the stopped backend and not
        // from a missing session.
        NewsBackend.stop();
        try {
            ProfileActivity offline = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            await(offline::isFinishing);
            // The count of 2 is the session_expired toast above plus the one from this failure.
            assertEquals(2, ShadowToast.shownToastCount());
            assertNull(preferences.getObject("current:user", Object.class));
        } finally {
            startBackend();
        }
    }
}
