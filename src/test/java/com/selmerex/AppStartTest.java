/*
 * Checks that the launcher intent from the package manager targets RootActivity, then starts
 * RootActivity with that intent, waits for the home list to reach its full row count and checks
 * its first rows, printing every row for inspection. Each row string is that row's visible texts
 * joined with " | ".
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.selmerex.ui.activities.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** Starts the app as the launcher does, against the stand-in backend, and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTest {

    @Test
    public void launcherOpensRootActivityOnTheHomeFeed() {
        SelmeRexApplication app = (SelmeRexApplication) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry; a null result would fail
        // the next line with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(RootActivity.class.getName(), launch.getComponent().getClassName());

        RootActivity activity = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
        RecyclerView news = activity.findViewById(R.id.news);
        // Main news, then the live and upcoming headers once their first updates arrive, then the rest.
        await(() -> news.getAdapter().getItemCount() == 3 + 2 + 9);

        List<String> shown = rows(news);
        System.out.println("RootActivity shows:");
        shown.forEach(row -> System.out.println("  " + row));
        assertEquals("Srbija | Zvezda slavila u večitom derbiju | 3", shown.get(0));
        // Rows 3 and 4 are the live and upcoming headers, directly after the three main-news rows.
        assertEquals("Live | 5", shown.get(3));
        assertEquals("Upcoming matches | 5", shown.get(4));
        assertTrue(shown.get(5), shown.get(5).startsWith("Liverpul | Liverpul na korak od titule"));
    }
}
