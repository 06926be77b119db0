/*
 * Shows one story whose id is read from the intent. On every resume the story is requested again.
 * The presenter answers with the header, the story rows, and error or empty states through the
 * View callbacks. Rows fill a list owned here and shared with the adapter. Share and comments
 * buttons act on the same story id.
 */
package com.selmerex.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;
import com.selmerex.ui.adapters.NewsAdapter;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.adapters.items.NewsSmallItem;
import com.selmerex.ui.features.ApplicationSettingsFeature;
import com.selmerex.ui.presenters.NewsDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * One story (extra news_id): header image and title, then the story rows.
 */
public class NewsDetailsActivity extends AppCompatActivity implements NewsDetailsPresenter.View {

    public static final String EXTRA_NEWS_ID = "news_id";

    @Inject
    NewsDetailsPresenter presenter;
    /**
     * Supplies the image prefix used to build the header image URL.
     */
    @Inject
    ApplicationSettingsFeature settingsFeature;

    @BindView(R.id.header_image)
    ImageView headerImage;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.news_list)
    RecyclerView newsList;
    @BindView(R.id.status_text)
    TextView status;

    /**
     * Owned by this activity and handed to the adapter; presentNews refills it in place.
     */
    private final List<NewsItem> items = new ArrayList<>();
    private NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(items);
        newsList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
        // Reloaded on each resume, so the story is fetched again after returning from comments. A
        // missing extra yields id 0.
        presenter.loadNews(getIntent().getLongExtra(EXTRA_NEWS_ID, 0));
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

    @OnClick(R.id.share_button)
    void share() {
        presenter.share(this);
    }

    @OnClick(R.id.comments_button)
    void openComments() {
        // Hands the same story id, with the same 0 default, to the comments screen under its own
        // key.
        startActivity(new Intent(this, CommentsListActivity.class).putExtra(CommentsListActivity.EXTRA_NEWS_ID, getIntent().getLongExtra(EXTRA_NEWS_ID, 0)));
    }

    @Override
    public void presentHeader(NewsStory story, Attachment attachment) {
        headerTitle.setText(story.getTitle());
        // Builds the header image URL by wrapping the story in a NewsSmallItem with an empty
        // second argument and the settings' image prefix, then reading that item's image URL.
        Glide.with(this).load(new NewsSmallItem(story, "", settingsFeature.getSettings().getImagePrefix()).getImageUrl()).into(headerImage);
    }

    @Override
    public void presentNews(List<NewsItem> news) {
        items.clear();
        // Replaces rather than appends, so a reload on resume does not duplicate rows.
        items.addAll(news);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setErrorNetwork() {
        status.setText(R.string.network_error);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoNews() {
        status.setText(R.string.no_news);
        // Shows the text only when no rows are held, regardless of what the presenter reported.
        status.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
