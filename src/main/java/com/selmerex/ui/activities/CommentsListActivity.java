/*
 * Shows the comments of one story, with the story id read once from the intent. The presenter
 * delivers the header and the comment rows through the View callbacks. Each delivered list
 * replaces the shared items list behind the adapter. Sorting is chosen by three buttons, each
 * asking the presenter for the same story's comments in a different order.
 */
package com.selmerex.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;
import com.selmerex.ui.adapters.NewsAdapter;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.presenters.CommentsListPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Comments of one story (extra news_id), newest first or sorted by likes or dislikes.
 */
public class CommentsListActivity extends AppCompatActivity implements CommentsListPresenter.View {

    public static final String EXTRA_NEWS_ID = "news_id";

    @Inject
    CommentsListPresenter presenter;

    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.comments_list)
    RecyclerView commentsList;
    @BindView(R.id.status_text)
    TextView status;
    @BindView(R.id.share_button)
    View shareButton;

    /**
     * Owned by this activity and handed to the adapter. present refills it in place so the adapter
     * keeps the same list.
     */
    private final List<NewsItem> items = new ArrayList<>();
    private NewsAdapter adapter;
    private long newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_comments_list);
        ButterKnife.bind(this);
        // A missing extra yields id 0, which is passed on unchanged to every presenter call.
        newsId = getIntent().getLongExtra(EXTRA_NEWS_ID, 0);
        commentsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(items);
        commentsList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
        // On each resume only the header is requested here; in this class the comment list is
        // requested by the sort buttons.
        presenter.loadNewsHeader(newsId);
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

    @OnClick(R.id.newest_button)
    void newest() {
        presenter.loadComments(newsId);
    }

    @OnClick(R.id.likes_button)
    void byLikes() {
        presenter.loadCommentsByLikes(newsId);
    }

    @OnClick(R.id.dislikes_button)
    void byDislikes() {
        presenter.loadCommentsByDislikes(newsId);
    }

    @OnClick(R.id.new_comment_button)
    void newComment() {
        // Hands the same story id to the new comment screen under that screen's own key.
        startActivity(new Intent(this, NewCommentActivity.class).putExtra(NewCommentActivity.EXTRA_NEWS_ID, newsId));
    }

    /** Enabled once comments arrive, which means the presenter holds the story. */
    @OnClick(R.id.share_button)
    void share() {
        presenter.share(this);
    }

    @Override
    public void present(List<NewsItem> comments) {
        items.clear();
        items.addAll(comments);
        adapter.notifyDataSetChanged();
        // Sharing waits until a comment list has arrived, as the share method's comment requires.
        shareButton.setEnabled(true);
        setNoNews();
    }

    @Override
    public void presentHeader(NewsStory story, Attachment attachment) {
        headerTitle.setText(story.getTitle());
    }

    @Override
    public void setErrorNetwork() {
        status.setText(R.string.network_error);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoNews() {
        boolean none = true;
        // Only rows of type COMMENT_ITEM count. A list holding, say, two rows of other types and
        // no comments still shows the "no comments" text.
        for (NewsItem item : items) if (item.getType() == NewsItem.COMMENT_ITEM) none = false;
        status.setText(R.string.no_comments);
        status.setVisibility(none ? View.VISIBLE : View.GONE);
    }
}
