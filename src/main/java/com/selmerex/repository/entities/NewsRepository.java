/*
 * Fetches story lists, single stories and comments from the backend and posts new comments, each
 * through one blocking ApiClient call. Free-text inputs are URL-encoded before going into the
 * query string, while ids, paging numbers and the sort value are appended as they are.
 */
package com.selmerex.repository.entities;

import android.content.Context;

import com.selmerex.dto.AddCommentResponse;
import com.selmerex.dto.Comment;
import com.selmerex.dto.NewsStory;
import com.selmerex.dto.favorites.Condition;
import com.selmerex.internal.update.PreferenceWrapper;

import java.util.List;

import javax.inject.Inject;

import static com.selmerex.repository.entities.ApiClient.body;
import static com.selmerex.repository.entities.ApiClient.encode;

/**
 * Stories and their comments. Paged lists skip page * offset stories and return at most offset.
 */
public class NewsRepository {

    private final ApiClient api;

    @Inject
    public NewsRepository(Context context, PreferenceWrapper preferences) {
        this.api = new ApiClient(context, preferences);
    }

    public List<NewsStory> getMainNews() {
        return api.getList("/news/main", NewsStory.class);
    }

    public List<NewsStory> getRestNews(String filter) {
        // The filter is encoded, so a null filter is sent as an empty value.
        return api.getList("/news/rest?filter=" + encode(filter), NewsStory.class);
    }

    public List<NewsStory> getNewestNews() {
        return api.getList("/news/newest", NewsStory.class);
    }

    public List<NewsStory> getMostReadNews() {
        return api.getList("/news/most-read", NewsStory.class);
    }

    public List<NewsStory> getMostCommentedNews() {
        return api.getList("/news/most-commented", NewsStory.class);
    }

    public List<NewsStory> search(String query) {
        return api.getList("/news/search?q=" + encode(query), NewsStory.class);
    }

    public List<NewsStory> getBettingNews() {
        return api.getList("/news/betting", NewsStory.class);
    }

    /**
     * One story with its content.
     */
    public NewsStory getNews(long id) {
        return api.get("/news/" + id, NewsStory.class);
    }

    public List<NewsStory> getCategoryNews(long categoryId, int page, long offset) {
        // Page 2 with offset 20 for category 5 builds /news/category/5?page=2&offset=20.
        return api.getList("/news/category/" + categoryId + "?page=" + page + "&offset=" + offset, NewsStory.class);
    }

    public List<NewsStory> getTagNews(long tagId, int page, long offset) {
        return api.getList("/news/tag/" + tagId + "?page=" + page + "&offset=" + offset, NewsStory.class);
    }

    public List<NewsStory> getWriterNews(long writerId, int page, long offset) {
        return api.getList("/news/writer/" + writerId + "?page=" + page + "&offset=" + offset, NewsStory.class);
    }

    /**
     * Posts the condition as the JSON body; a null token uses the stored one, and an empty one
     * sends none.
     */
    public List<NewsStory> getFavoriteNews(Condition condition, String token) {
        return api.postList("/news/favorites", condition, token, NewsStory.class);
    }

    /**
     * sort: "newest", "likes" or "dislikes".
     */
    public List<Comment> getComments(long newsId, String sort) {
        // sort is appended unencoded, so it must already be URL-safe, which the listed values are.
        return api.getList("/comments/" + newsId + "?sort=" + sort, Comment.class);
    }

    public AddCommentResponse saveComment(long newsId, String username, String text, Long parentId) {
        // A null parentId goes out as parent_id: null. The stored session token, if any, is
        // attached, and an error status throws APIException before any reply is parsed.
        return api.post("/comments", body("news_id", newsId, "username", username, "body", text, "parent_id", parentId), AddCommentResponse.class);
    }
}
