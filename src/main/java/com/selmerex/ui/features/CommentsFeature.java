/*
 * Loads and posts comments for a story through NewsRepository. The three load methods differ only
 * in the sort key passed to the repository, and each result is wrapped in CommentItems for
 * NewsAdapter. All work runs through NewsFeature.async, so the repository is called on the io
 * scheduler at subscription time.
 */
package com.selmerex.ui.features;

import com.selmerex.dto.AddCommentResponse;
import com.selmerex.dto.Comment;
import com.selmerex.dto.User;
import com.selmerex.repository.entities.NewsRepository;
import com.selmerex.ui.adapters.items.CommentItem;
import com.selmerex.ui.adapters.items.NewsItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class CommentsFeature {

    private final NewsRepository repository;

    @Inject
    public CommentsFeature(NewsRepository repository) {
        this.repository = repository;
    }

    public Observable<List<NewsItem>> loadComments(long newsId) {
        // The sort is a plain string passed to the repository unchanged: "newest" here, "likes"
        // and "dislikes" below.
        return comments(newsId, "newest");
    }

    public Observable<List<NewsItem>> loadCommentsByLikes(long newsId) {
        return comments(newsId, "likes");
    }

    public Observable<List<NewsItem>> loadCommentsByDislikes(long newsId) {
        return comments(newsId, "dislikes");
    }

    /**
     * A signed-in user comments under its display name; a guest under the given username.
     */
    public Observable<AddCommentResponse> saveComment(long newsId, String username, String body, User user, Long commId) {
        // The name choice is made inside the callable, so it uses the user object as passed at
        // call time but is evaluated at subscription. commId is forwarded as given and may be
        // null.
        return NewsFeature.async(() -> repository.saveComment(newsId, user != null ? user.getDisplay_name() : username, body, commId));
    }

    private Observable<List<NewsItem>> comments(long newsId, String sort) {
        return NewsFeature.async(() -> {
            List<NewsItem> items = new ArrayList<>();
            // Comments keep the order the repository returned for the chosen sort.
            for (Comment comment : repository.getComments(newsId, sort)) {
                items.add(new CommentItem(comment));
            }
            return items;
        });
    }
}
