/*
 * Checks SettingsActivity's theme switch and notifications switch by reading the stored
 * preferences and AppCompat's default night mode. The theme switch writes "global:theme" and also
 * changes the night mode at once, and a new run of the application's onCreate restores that mode
 * from the stored value. Each test clears AppCompat's static register of activity delegates before
 * it runs and resets the night mode afterwards. This way a night-mode change cannot recreate
 * activities left over from earlier classes, and every test starts in light mode.
 */
package com.selmerex;

import static android.os.Looper.getMainLooper;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;
import static androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode;
import static com.selmerex.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.ui.activities.RootActivity;
import com.selmerex.ui.activities.SettingsActivity;
import com.selmerex.ui.features.LoginFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;

/** SettingsActivity's theme switch (stored and applied at once) and notifications row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    /**
     * This wrapper reads the same stored preferences that the activities write, so every assertion
     * checks what was really saved.
     */
    private final PreferenceWrapper preferences = new PreferenceWrapper(RuntimeEnvironment.getApplication());

    /** Activities that earlier test classes left alive would be recreated in this one by a night-mode change. */
    @Before
    public void forgetEarlierActivities() throws Exception {
        // The field is private and static inside AppCompat, so it is reached by reflection, and
        // get(null) reads the static value.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO);
        // Idling runs any recreation that the mode change queued, so it cannot leak into the next
        // test.
        shadowOf(getMainLooper()).idle();
    }

    private static Switch themeSwitch() {
        // Each call builds a new SettingsActivity, so the switch shows the state stored at that
        // moment.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.theme_switch);
    }

    @Test
    public void themeSwitchStoresAndAppliesTheThemeAndARestartKeepsIt() {
        Switch light = themeSwitch();
        // The switch is checked in light mode, so tapping it turns dark mode on.
        assertTrue(light.isChecked());
        light.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, preferences.getInt("global:theme"));
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());

        AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO);
        // The mode is forced back to light first, so MODE_NIGHT_YES afterwards can only come from
        // onCreate reading the stored 1.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
        Switch dark = themeSwitch();
        assertFalse(dark.isChecked());

        dark.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, preferences.getInt("global:theme"));
        assertEquals(MODE_NIGHT_NO, getDefaultNightMode());
    }

    @Test
    public void notificationsSwitchFlipsTheStoredSetting() {
        RootActivity home = Robolectric.buildActivity(RootActivity.class).setup().get();
        home.findViewById(R.id.settings_button).performClick();
        RecyclerView list = next(home, SettingsActivity.class).findViewById(R.id.settings_list);
        assertEquals("Notifications", TestSupport.rows(list).get(0));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        Switch toggle = row.itemView.findViewById(R.id.notifications_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(preferences.getBool(LoginFeature.ONESIGNAL_NOTIFICATIONS));
        toggle.performClick();
        assertFalse(preferences.getBool(LoginFeature.ONESIGNAL_NOTIFICATIONS));
    }
}
