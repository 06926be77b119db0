/*
 * Drives CategoryDetailsActivity through the ways it can be opened: from a home-feed story label,
 * by tag, writer, betting category, favorites and search query, and checks the rows it lists
 * against the backend's data. Banner rows appear in the title lists as their banner ids, such as
 * "cat1-header". The activity field holds the screen under test, set by open or next, and news and
 * shownAfter read from it.
 */
package com.selmerex;

import static com.selmerex.TestSupport.await;
import static com.selmerex.TestSupport.bind;
import static com.selmerex.TestSupport.click;
import static com.selmerex.TestSupport.home;
import static com.selmerex.TestSupport.next;
import static com.selmerex.TestSupport.titles;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.dto.Category;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.repository.entities.UserRepository;
import com.selmerex.ui.activities.CategoryDetailsActivity;
import com.selmerex.ui.activities.ProfileActivity;
import com.selmerex.ui.activities.RootActivity;
import com.selmerex.ui.adapters.CategoryAdapter;
import com.selmerex.ui.adapters.items.CategoryItem;
import com.selmerex.ui.adapters.vh.CategoryViewHolder;
import com.selmerex.ui.features.LoginFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import newsbackend.NewsBackend;

/** Category details: CategoryDetailsActivity with CategoryDetailsPresenter against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailsTest extends BackendTest {

    /**
     * Story titles as the backend returns them, reused across the expected lists.
     */
    private static final String DERBI = "Zvezda slavila u večitom derbiju", LIVERPUL = "Liverpul na korak od titule",
            TOTENHEM = "Totenhem dovodi novog napadača", JUVENTUS = "Juventus protiv Lacija: tip dana",
            PARTIZAN = "UŽIVO: Partizan traži pojačanja", LACIO = "Lacio menja trenera",
            REAL = "Evroliga: Real Madrid u finalu", KVOTE = "Evroliga: kvote za finale";

    private Activity activity;

    @Test
    public void categoryPagesWithBannersAndSubcategoryReloads() throws Exception {
        // The first story's label opens its primary category, Fudbal.
        RootActivity home = home();
        // Row 0 is the first main story; clicking its sport label is what opens the category
        // screen here.
        bind(home.findViewById(R.id.news), 0).findViewById(R.id.sport).performClick();
        activity = next(home, CategoryDetailsActivity.class);
        // The first page: the cat1 header banner, four stories, the cat1 footer banner, then two
        // more stories.
        List<String> first = Arrays.asList("cat1-header", DERBI, LIVERPUL, TOTENHEM, JUVENTUS, "cat1-footer", PARTIZAN, LACIO);
        assertEquals(first, shownAfter(8));
        RecyclerView subcategories = activity.findViewById(R.id.subcategories_list);
        // The subcategory adapter is null until its data arrives, so the wait comes before reading
        // titles.
        await(() -> subcategories.getAdapter() != null);
        assertEquals(Arrays.asList("Srbija", "Premijer liga", "Serija A"), titles(subcategories));

        // Scrolling to the end asks for the next page: with the backend down that shows the error.
        NewsBackend.stop();
        try {
            scrollToEnd();
            TextView status = activity.findViewById(R.id.status_text);
            await(() -> status.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.network_error), status.getText().toString());
        } finally {
            NewsBackend.start(NewsBackend.PORT);
        }
        // The next page (of ten) is empty: nothing repeats and no banner is added.
        scrollToEnd();
        // Compared right after scrollToEnd's half-second pause; the rows must still equal the
        // first page exactly.
        assertEquals(first, titles(news()));

        // Index 1 is "Premijer liga"; choosing it reloads the news for that subcategory with the
        // cat4 header and footer banners ahead of its two stories, and the subcategory list
        // narrows to two entries.
        click(subcategories, 1);
        assertEquals(Arrays.asList("cat4-header", "cat4-footer", LIVERPUL, TOTENHEM), shownAfter(4));
        await(() -> subcategories.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Liverpul", "Totenhem"), titles(subcategories));
    }

    @Test
    public void tagWriterAndBettingNews() {
        // Each open call builds a fresh activity with one extra; tag 1 lists three stories and no
        // banner rows.
        open(details().putExtra(CategoryDetailsActivity.EXTRA_TAG_ID, 1L));
        assertEquals(Arrays.asList(DERBI, LIVERPUL, JUVENTUS), shownAfter(3));

        open(details().putExtra(CategoryDetailsActivity.EXTRA_WRITER_ID, 3L));
        assertEquals(Arrays.asList("Đoković osvojio turnir u Rimu", "ATP lista: Sinner ostaje prvi",
                "Odbojkašice Srbije spremne za Ligu nacija"), shownAfter(3));

        // A Category built by hand with id -2 and the name Betting; its list gets only the cat4
        // header banner.
        open(details().putExtra(CategoryDetailsActivity.EXTRA_CATEGORY, category(-2, "Betting", false)));
        assertEquals(Arrays.asList("cat4-header", JUVENTUS, KVOTE), shownAfter(3));
    }

    @Test
    public void favoritesListTheStoredUsersFavoritesAndAFavouriteGetsTheHeaderBanner() {
        // Logs in through LoginFeature on a separate PreferenceWrapper and waits until the token
        // is stored, so the favorites request that follows is made for that user.
        PreferenceWrapper prefs = new PreferenceWrapper(RuntimeEnvironment.getApplication());
        new LoginFeature(new UserRepository(RuntimeEnvironment.getApplication(), prefs), prefs)
                .login("marko", "marko123").subscribe();
        await(() -> prefs.getString("current:user:token") != null);

        // Id 0 with the favorite flag set selects the user's favorites; unlike the Fudbal page
        // this list has no banners.
        open(details().putExtra(CategoryDetailsActivity.EXTRA_CATEGORY, category(0, "Favorites", true)));
        assertEquals(Arrays.asList(LIVERPUL, TOTENHEM, REAL, KVOTE), shownAfter(4));
        RecyclerView subcategories = activity.findViewById(R.id.subcategories_list);
        assertEquals(Arrays.asList("Premijer liga", "Evroliga"), titles(subcategories));

        click(subcategories, 1);
        assertEquals(Arrays.asList("cat4-header", REAL, KVOTE), shownAfter(3));

        // With a user logged in, the avatar opens ProfileActivity.
        activity.findViewById(R.id.avatar).performClick();
        next(activity, ProfileActivity.class);
    }

    @Test
    public void favouriteRowBoundToAHolderOfAPlainRowShowsItsIconAgain() {
        // A plain row and a favourite row are bound to one holder, as happens with a recycled
        // view, so the second bind has to turn the icon back on and place the text below it.
        List<CategoryItem> rows = Arrays.asList(new CategoryItem(category(1, "Fudbal", false)), new CategoryItem(category(254, "Liverpul", true)));
        CategoryAdapter adapter = new CategoryAdapter(rows, true, true, null);
        CategoryViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.icon.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.icon.getVisibility());
        // topToBottom names the view the text is constrained under; here that is the icon.
        assertEquals(R.id.icon, ((ConstraintLayout.LayoutParams) holder.text.getLayoutParams()).topToBottom);
    }

    @Test
    public void searchShowsFoundNewsOrNoNews() {
        open(details().putExtra(CategoryDetailsActivity.EXTRA_QUERY, "derbi"));
        assertEquals(Arrays.asList(DERBI), shownAfter(1));

        // A query with no match shows the no_news string in the status view.
        open(details().putExtra(CategoryDetailsActivity.EXTRA_QUERY, "rukomet"));
        TextView status = activity.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_news), status.getText().toString());
    }

    private static Category category(long id, String name, boolean favorite) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setName(name);
        category.setFavorite(favorite);
        return category;
    }

    private static Intent details() {
        return new Intent(RuntimeEnvironment.getApplication(), CategoryDetailsActivity.class);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup().get();
    }

    private RecyclerView news() {
        return activity.findViewById(R.id.news_list);
    }

    /** Waits until the news list holds this many rows and returns their titles (banner ids for banners). */
    private List<String> shownAfter(int count) {
        try {
            await(() -> news().getAdapter().getItemCount() == count);
        } catch (AssertionError timeout) {
            // Reached only on timeout: compares the expected count with the shown titles, so the
            // failure message lists what is actually there.
            assertEquals(count + " rows", titles(news()).toString());
        }
        return titles(news());
    }

    /** Scrolls the news list from its top to its end, as a user asking for more does, and lets a page arrive. */
    private void scrollToEnd() {
        // Scrolling up first and then down by a large distance reaches the end from any starting
        // position.
        news().scrollBy(0, -10_000);
        news().scrollBy(0, 10_000);
        // await serves as a timed pause here: its condition turns true only once 500 ms have
        // passed.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }
}
