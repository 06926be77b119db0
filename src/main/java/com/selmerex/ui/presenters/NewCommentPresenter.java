/*
 * Drives the new-comment screen: it loads a story by id, shows its comment count, saves comments
 * and shares a link to the story. share and saveComment both read the story stored by
 * loadNewsHeader, so that load must have delivered before either one is called. A logged-in user's
 * comment is saved with the current user fetched first, and a guest's comment is saved with a null
 * user. The view is attached in onResume and cleared in onPause and onDestroy.
 */
package com.selmerex.ui.presenters;

import android.content.Context;
import android.content.Intent;

import com.selmerex.R;
import com.selmerex.dto.AddCommentResponse;
import com.selmerex.dto.NewsStory;
import com.selmerex.dto.User;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.features.CategoryFeature;
import com.selmerex.ui.features.CommentsFeature;
import com.selmerex.ui.features.LoginFeature;
import com.selmerex.ui.features.NewsFeature;

import java.util.List;

import rx.functions.Action1;

public class NewCommentPresenter implements Presenter<NewCommentPresenter.View> {

    private View parentView;

    private CommentsFeature commentsFeature;
    private NewsFeature newsFeature;
    private LoginFeature loginFeature;
    private CategoryFeature categoryFeature;

    /**
     * Set from the first item of the loadNewsHeader result and kept until a later load replaces
     * it.
     */
    private NewsStory story;

    public NewCommentPresenter(CommentsFeature commentsFeature, NewsFeature newsFeature, LoginFeature loginFeature, CategoryFeature categoryFeature) {
        this.commentsFeature = commentsFeature;
        this.newsFeature = newsFeature;
        this.loginFeature = loginFeature;
        this.categoryFeature = categoryFeature;
    }

    @Override
    public void onResume(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onPause() {
        parentView = null;
    }

    @Override
    public void onDestroy() {
        parentView = null;
    }

    public boolean isSessionAlive() {
        return loginFeature.isSessionActive();
    }

    /**
     * The context is passed in rather than taken from the view, so sharing doesn't depend on a
     * view being attached.
     */
    public void share(final Context context) {
        categoryFeature.getCategoryName(story.getPrimary_category()).subscribe(new Action1<String>() {
            @Override
            public void call(String category) {
                // Joins the portal string, the lowercased category name, the share_news_ext
                // string, the story URL with each double quote escaped as a backslash and quote,
                // and the story id. For portal P, category Sport, extension e, URL a"b and id 7
                // this gives P/sport/e/a\"b/7.
                String shareBody = context.getResources().getString(R.string.portal) + "/" + category.toLowerCase() + "/" + context.getResources().getString(R.string.share_news_ext) + "/" + story.getUrl().replace("\"", "\\\"") + "/" + story.getId();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_subject)));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();

            }
        });
    }


    /**
     * Only the first item's story is used. An empty result returns early and keeps any earlier
     * story.
     */
    public void loadNewsHeader(long id) {
        newsFeature.loadNews(id).subscribe(new Action1<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> items) {

                if (items.isEmpty()) {
                    return;
                }

                story = items.get(0).getNewsStory();

                if (parentView != null && items.size() > 0) {
                    parentView.setCommentsCount(story.getComments_count());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();

            }
        });
    }

    /**
     * comm_id is passed to the feature unchanged. Save failures are only printed, and the view is
     * not told.
     */
    public void saveComment(String username, String body, final Long comm_id) {
        if (loginFeature.isSessionActive()) {
            // If the current user can't be loaded, the session is ended both in the feature and on
            // the screen, and the comment is not sent.
            loginFeature.getCurrentUser(true).subscribe(new Action1<User>() {
                @Override
                public void call(User user) {
                    commentsFeature.saveComment(story.getId(), username, body, user, comm_id).subscribe(new Action1<AddCommentResponse>() {
                        @Override
                        public void call(AddCommentResponse addCommentResponse) {
                            if (parentView != null) {
                                handleResponse(addCommentResponse);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();

                        }
                    });
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    loginFeature.logout();
                    if (parentView != null) {
                        parentView.logout();
                    }
                }
            });
        } else {
            // Without an active session the comment is saved with a null user.
            commentsFeature.saveComment(story.getId(), username, body, null, comm_id).subscribe(new Action1<AddCommentResponse>() {
                @Override
                public void call(AddCommentResponse addCommentResponse) {
                    if (parentView != null) {
                        handleResponse(addCommentResponse);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();

                }
            });
        }
    }

    /**
     * Called only when a view is attached. Inserted takes precedence over errors, and a response
     * with neither flag is reported as an occupied username.
     */
    private void handleResponse(AddCommentResponse response) {
        if (response.isInserted()) {
            parentView.successAddingNewComment();
        } else if (response.isErrors()) {
            parentView.errorAddingComment();
        } else {
            parentView.usernameOccupied();
        }
    }

    public String getUsername() {
        return loginFeature.getUsername();
    }

    /**
     * Passes the user's photo URL to the view, or null when the user can't be loaded.
     */
    public void getProfileURL() {
        loginFeature.getCurrentUser(false).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                if (parentView != null) {
                    parentView.presentAvatar(user.getPhoto_url());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (parentView != null) {
                    parentView.presentAvatar(null);
                }
            }
        });
    }

    /**
     * Implemented by the new-comment screen. Its methods receive save outcomes, the comment count,
     * logout and the avatar URL.
     */
    public interface View {

        void successAddingNewComment();

        void errorAddingComment();

        void usernameOccupied();

        void setCommentsCount(int comments_count);

        void logout();

        void presentAvatar(String avatar_url);
    }
}
