/*
 * Posts a comment on a story whose id is read from the intent, optionally as a reply to another
 * comment. On each resume the name field is shown only for guests, and the story header and avatar
 * are requested. setCommentsCount is the callback that enables sending and sharing. Results of a
 * send come back as status text.
 */
package com.selmerex.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.ui.presenters.NewCommentPresenter;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * New comment on a story (extra news_id), optionally a reply to comment_id. Guests type a name;
 * send and share are enabled once the story is loaded.
 */
public class NewCommentActivity extends AppCompatActivity implements NewCommentPresenter.View {

    public static final String EXTRA_NEWS_ID = "news_id";
    public static final String EXTRA_COMMENT_ID = "comment_id";

    @Inject
    NewCommentPresenter presenter;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.comments_count)
    TextView commentsCount;
    @BindView(R.id.comment_name)
    EditText name;
    @BindView(R.id.comment_body)
    EditText body;
    @BindView(R.id.send_button)
    View sendButton;
    @BindView(R.id.share_button)
    View shareButton;
    @BindView(R.id.status_text)
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_new_comment);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
        // Decided on every resume, so signing in elsewhere and returning hides the name field.
        name.setVisibility(presenter.isSessionAlive() ? View.GONE : View.VISIBLE);
        // A missing story id extra becomes 0.
        presenter.loadNewsHeader(getIntent().getLongExtra(EXTRA_NEWS_ID, 0));
        presenter.getProfileURL();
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

    @OnClick(R.id.send_button)
    void send() {
        // hasExtra tells "not a reply" (null) apart from a reply id, so the presenter receives
        // null rather than 0 when no comment id was given.
        Long commentId = getIntent().hasExtra(EXTRA_COMMENT_ID) ? getIntent().getLongExtra(EXTRA_COMMENT_ID, 0) : null;
        presenter.saveComment(name.getText().toString(), body.getText().toString(), commentId);
    }

    @OnClick(R.id.share_button)
    void share() {
        presenter.share(this);
    }

    @Override
    public void successAddingNewComment() {
        // Only the body is cleared; a guest's typed name is kept for the next comment.
        body.setText("");
        status.setText(R.string.comment_added);
    }

    @Override
    public void errorAddingComment() {
        status.setText(R.string.comment_error);
    }

    @Override
    public void usernameOccupied() {
        status.setText(R.string.username_occupied);
    }

    @Override
    public void setCommentsCount(int comments_count) {
        // Arrival of the comment count is the signal that the story is loaded, so send and share
        // are enabled here.
        commentsCount.setText(getString(R.string.comments_count, comments_count));
        sendButton.setEnabled(true);
        shareButton.setEnabled(true);
    }

    @Override
    public void logout() {
        // Puts the name field back, because the user now posts as a guest.
        name.setVisibility(View.VISIBLE);
        status.setText(R.string.session_expired);
    }

    @OnClick(R.id.avatar)
    void openAccount() {
        // Chooses the destination from the session state at click time.
        startActivity(new Intent(this, presenter.isSessionAlive() ? ProfileActivity.class : LoginActivity.class));
    }

    @Override
    public void presentAvatar(String avatar_url) {
        Glide.with(this).load(avatar_url).placeholder(R.drawable.avatar_placeholder).into(avatar);
    }
}
