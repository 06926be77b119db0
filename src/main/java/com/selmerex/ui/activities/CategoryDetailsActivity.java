/*
 * Reads which news source to show from the intent extras and asks the presenter for it through the
 * private load method. The presenter answers through the View callbacks: pages are appended to the
 * shared news list, a search result replaces it, and subcategory picks restart from an empty list.
 * A loading flag is set before each request and cleared by presentNews, setErrorNetwork or the
 * unpaged branch. This keeps the scroll listener from firing duplicate page requests. onResume
 * clears that flag and loads only when the list is empty, so returning to the screen keeps what
 * was loaded.
 */
package com.selmerex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.dto.Category;
import com.selmerex.ui.adapters.CategoryAdapter;
import com.selmerex.ui.adapters.NewsAdapter;
import com.selmerex.ui.adapters.items.CategoryItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.presenters.CategoryDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * News of a category, a tag, a writer or a search query, whichever the intent carries (checked in
 * the order query, tag, writer, category). Category, tag and writer news page on scroll to the end.
 */
public class CategoryDetailsActivity extends AppCompatActivity implements CategoryDetailsPresenter.View {

    /**
     * Intent keys. A tag or writer id of -1, a null query and a null category all mean the extra
     * is absent.
     */
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_TAG_ID = "tag_id";
    public static final String EXTRA_WRITER_ID = "writer_id";
    public static final String EXTRA_QUERY = "query";

    @Inject
    CategoryDetailsPresenter presenter;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.subcategories_list)
    RecyclerView subcategoriesList;
    @BindView(R.id.news_list)
    RecyclerView newsList;
    @BindView(R.id.status_text)
    TextView status;

    /**
     * Backing list owned by this activity and shared with the adapter. Every change to it is
     * followed by notifyDataSetChanged.
     */
    private final List<NewsItem> news = new ArrayList<>();
    private NewsAdapter adapter;
    private Category category;
    private long tagId, writerId;
    private String query;
    /**
     * True while a request is outstanding. Scroll events are ignored until a callback clears it.
     */
    private boolean loading;

    public static void openDetails(Context context, Category category) {
        context.startActivity(new Intent(context, CategoryDetailsActivity.class).putExtra(EXTRA_CATEGORY, category));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_category_details);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        category = (Category) intent.getSerializableExtra(EXTRA_CATEGORY);
        // -1 is the "absent" marker that load tests with >= 0, so an id of 0 still counts as
        // present.
        tagId = intent.getLongExtra(EXTRA_TAG_ID, -1);
        writerId = intent.getLongExtra(EXTRA_WRITER_ID, -1);
        query = intent.getStringExtra(EXTRA_QUERY);
        // Only category screens get a title here; tag, writer and query screens keep the default
        // title.
        if (category != null) setTitle(category.getName());

        subcategoriesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        newsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(news);
        newsList.setAdapter(adapter);
        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Requests the next page only while scrolling down, with no request outstanding,
                // no search query, and the list unable to scroll further down. For example, dy =
                // 12 at the bottom of a category list triggers load, while dy = -5 or a search
                // screen never does.
                if (dy > 0 && !loading && query == null && !recyclerView.canScrollVertically(1)) load();
            }
        });
    }

    /**
     * The first call loads the first page (and the subcategories); later calls load the next page.
     */
    private void load() {
        // Set first, so that any scroll event arriving before the presenter answers sees a request
        // in flight.
        loading = true;
        // The checks run in a fixed order, so a query wins over a tag, a tag over a writer, and a
        // writer over the category. The category branch uses loadCategory while the list is empty,
        // which covers the first page and subcategories, and loadNews for later pages.
        if (query != null) presenter.loadQuery(query);
        else if (tagId >= 0) presenter.loadTag(tagId);
        else if (writerId >= 0) presenter.loadWriterNews(writerId);
        else if (news.isEmpty()) presenter.loadCategory(category.getCategoryId(), category);
        // Favorites and betting news are not paged.
        else if (!category.isFavorite() && category.getCategoryId() > 0) presenter.loadNews();
        else loading = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
        // Clears a flag that may have been left set before the pause; otherwise paging would stay
        // blocked after returning.
        loading = false;
        presenter.getProfileURL();
        // Loads only when nothing is shown yet, so a resume after the first page does not append a
        // duplicate page.
        if (news.isEmpty()) load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void presentSubcategories(List<CategoryItem> subcategories) {
        // Picking a subcategory swaps the category and empties the list, so load takes its
        // first-page branch again. That happens only when no query, tag or writer extra is set,
        // because those are checked first.
        subcategoriesList.setAdapter(new CategoryAdapter(subcategories, true, true, picked -> {
            category = picked;
            news.clear();
            adapter.notifyDataSetChanged();
            load();
        }));
    }

    @Override
    public void presentNews(List<NewsItem> page) {
        loading = false;
        news.addAll(page);
        adapter.notifyDataSetChanged();
        setNoNews();
    }

    @Override
    public void presentSearchNews(List<NewsItem> found) {
        // A search result replaces the list. Clearing it first makes presentNews's append act as a
        // replace.
        news.clear();
        presentNews(found);
    }

    @Override
    public void setErrorNetwork() {
        // Clearing loading lets a later scroll to the bottom retry the failed page.
        loading = false;
        status.setText(R.string.network_error);
        status.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.avatar)
    void openAccount() {
        // Chooses the destination from the session state at click time.
        startActivity(new Intent(this, presenter.isSessionAlive() ? ProfileActivity.class : LoginActivity.class));
    }

    @Override
    public void presentAvatar(String photo_url) {
        Glide.with(this).load(photo_url).placeholder(R.drawable.avatar_placeholder).into(avatar);
    }

    @Override
    public void setNoNews() {
        status.setText(R.string.no_news);
        // Reuses the status view that setErrorNetwork writes to, so this call replaces a network
        // error message with the no-news text.
        status.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
