/*
 * Launch screen. Fills a filter row list, a category list and the news feed from one presenter.
 * Each resume reloads the home feed, categories and avatar. A filter tap maps its row position to
 * a presenter key through FILTER_KEYS. A search submits the typed query and refreshes the feed.
 * Results replace the adapter's items, and the empty text follows the adapter's item count.
 */
package com.selmerex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.ui.adapters.CategoryAdapter;
import com.selmerex.ui.adapters.FiltersAdapter;
import com.selmerex.ui.adapters.NewsAdapter;
import com.selmerex.ui.adapters.items.CategoryItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.presenters.HomePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** Launcher: the home feed with filters, search and categories. */
public class RootActivity extends AppCompatActivity implements HomePresenter.View, FiltersAdapter.NewsFilterClickListener {

    /** Presenter keys of the filter rows by position; the Prognozzer and divider rows have none. */
    private static final String[] FILTER_KEYS = {null, null, HomePresenter.HOME, HomePresenter.NEWEST,
            HomePresenter.MOST_READ, HomePresenter.MOST_COMMENTED, HomePresenter.ARCHIVE};

    @Inject
    HomePresenter presenter;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.username_text)
    TextView usernameText;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.filters)
    RecyclerView filtersList;
    @BindView(R.id.categories)
    RecyclerView categoriesList;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.news)
    RecyclerView newsList;

    /**
     * Created with an empty list at construction; presentNews swaps in each new result through
     * setItems.
     */
    private final NewsAdapter newsAdapter = new NewsAdapter(new ArrayList<>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_root);
        ButterKnife.bind(this);

        // Index 2 is the "all news" row, which FiltersAdapter highlights by default.
        ArrayList<String> rows = new ArrayList<>(Arrays.asList("Prognozzer", "DIVIDER", getString(R.string.all_news),
                getString(R.string.newest), getString(R.string.most_read), getString(R.string.most_commented),
                getString(R.string.archive)));
        // Row order here must match FILTER_KEYS position for position, since applyFilter looks
        // keys up by the tapped row's index.
        filtersList.setAdapter(new FiltersAdapter(rows, this, this));
        newsList.setAdapter(newsAdapter);
        search.setOnEditorActionListener((view, actionId, event) -> {
            errorText.setVisibility(View.GONE);
            // Stores the query before refreshing so the refresh uses it. Returning true consumes
            // the editor action.
            presenter.setQuery(view.getText().toString());
            presenter.refreshNews();
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
        // Every resume reloads HOME, so a filter chosen before leaving the screen is not kept.
        loadNews(HomePresenter.HOME);
        presenter.loadCategories();
        presenter.getProfileURL();
    }

    @Override
    protected void onPause() {
        // The presenter is detached before the framework pause, and in onDestroy before
        // destruction.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    private void loadNews(String filter) {
        errorText.setVisibility(View.GONE);
        presenter.loadNews(filter);
    }

    @Override
    public void applyFilter(String filter, int position) {
        // Position indexes FILTER_KEYS: position 4 gives MOST_READ, while positions 0 and 1 give a
        // null key, which is passed on as is.
        loadNews(FILTER_KEYS[position]);
    }

    @Override
    public void presentNews(List<NewsItem> news) {
        newsAdapter.setItems(news);
        // The presenter calls setNoNews only after HOME; a filter or search that finds nothing shows it too.
        setNoNews();
    }

    @Override
    public void presentCategories(List<CategoryItem> categories) {
        categoriesList.setAdapter(new CategoryAdapter(categories, false, true, null));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setNoNews() {
        // Reads the adapter's count, so it reflects whatever setItems last received.
        emptyText.setVisibility(newsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorNetwork() {
        errorText.setText(R.string.network_error);
        errorText.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.avatar)
    void openAccount() {
        startActivity(new Intent(this, presenter.isSessionAlive() ? ProfileActivity.class : LoginActivity.class));
    }

    @OnClick(R.id.settings_button)
    void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void presentAvatar(String avatar_url) {
        Glide.with(this).load(avatar_url).placeholder(R.drawable.avatar_placeholder).into(avatar);
        // The username is refreshed together with the avatar, whenever the presenter delivers a
        // URL.
        usernameText.setText(presenter.getUsername());
    }
}
