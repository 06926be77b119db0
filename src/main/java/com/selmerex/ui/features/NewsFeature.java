/*
 * Turns NewsRepository results into adapter items. Each blocking repository call is run through
 * async, so it executes on Rx's io scheduler and reaches subscribers on the Android main thread.
 * List queries go through toItems, which wraps each story as a large or small preview sharing one
 * image prefix. The detail queries wrap a single story as a web-content or header item. Nothing
 * runs until an Observable is subscribed, and each subscription calls the repository again.
 */
package com.selmerex.ui.features;

import com.selmerex.dto.NewsStory;
import com.selmerex.dto.favorites.Condition;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.repository.entities.CategoryRepository;
import com.selmerex.repository.entities.NewsRepository;
import com.selmerex.ui.adapters.items.NewsHeaderItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.adapters.items.NewsLargeItem;
import com.selmerex.ui.adapters.items.NewsSmallItem;
import com.selmerex.ui.adapters.items.WVNewsDetailsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * News lists as items: main news as large previews, every other list as small ones. Lists are
 * mutable, so presenters can add banners.
 */
public class NewsFeature {

    private final NewsRepository repository;
    private final CategoryRepository categoryRepository;
    private final OfferFeature offerFeature;
    private final PreferenceWrapper prefs;
    /**
     * Read once in the constructor and shared by every preview this instance builds.
     */
    private final String imagePrefix;

    @Inject
    public NewsFeature(NewsRepository repository, CategoryRepository categoryRepository, OfferFeature offerFeature,
                       PreferenceWrapper prefs, ApplicationSettingsFeature settingsFeature) {
        this.repository = repository;
        this.categoryRepository = categoryRepository;
        this.offerFeature = offerFeature;
        this.prefs = prefs;
        this.imagePrefix = settingsFeature.getSettings().getImagePrefix();
    }

    public Observable<List<NewsItem>> getMainNews() {
        // Only this list uses large previews.
        return async(() -> toItems(repository.getMainNews(), true));
    }

    public Observable<List<NewsItem>> getRestNews(String filter) {
        return async(() -> toItems(repository.getRestNews(filter), false));
    }

    public Observable<List<NewsItem>> getNewestNews() {
        return async(() -> toItems(repository.getNewestNews(), false));
    }

    public Observable<List<NewsItem>> getMostReadNews() {
        return async(() -> toItems(repository.getMostReadNews(), false));
    }

    public Observable<List<NewsItem>> getMostCommentedNews() {
        return async(() -> toItems(repository.getMostCommentedNews(), false));
    }

    public Observable<List<NewsItem>> getNewsByQuery(String query) {
        return async(() -> toItems(repository.search(query), false));
    }

    public Observable<List<NewsItem>> getBettingNews() {
        return async(() -> toItems(repository.getBettingNews(), false));
    }

    /**
     * The story's detail: one item carrying the story, its content as HTML for the current theme.
     */
    public Observable<List<NewsItem>> loadNews(long id) {
        return async(() -> {
            NewsStory story = repository.getNews(id);
            List<NewsItem> items = new ArrayList<>();
            // The theme preference is read on the io thread when the load runs, so the HTML is
            // styled for the theme current at that moment.
            items.add(new WVNewsDetailsItem(story, story.getCategoryName(), story.getContent(), prefs.getInt("global:theme")));
            return items;
        });
    }

    public Observable<List<NewsItem>> loadNewsHeader(long id) {
        return async(() -> {
            NewsStory story = repository.getNews(id);
            List<NewsItem> items = new ArrayList<>();
            items.add(new NewsHeaderItem(story, story.getCategoryName()));
            return items;
        });
    }

    public Observable<List<NewsItem>> loadCategoryNews(long catId, int page, int offset) {
        // page and offset go to the repository unchanged.
        return async(() -> toItems(repository.getCategoryNews(catId, page, offset), false));
    }

    public Observable<List<NewsItem>> loadTagNews(long tagId, int page, int offset) {
        return async(() -> toItems(repository.getTagNews(tagId, page, offset), false));
    }

    public Observable<List<NewsItem>> loadNewsByWriterId(long id, int page, long offset) {
        return async(() -> toItems(repository.getWriterNews(id, page, offset), false));
    }

    public Observable<List<NewsItem>> loadFavoriteNews(Condition condition, String token) {
        return async(() -> toItems(repository.getFavoriteNews(condition, token), false));
    }

    private List<NewsItem> toItems(List<NewsStory> stories, boolean large) {
        // A new list on every call, keeping the repository order. An empty result gives an empty
        // list, not null.
        List<NewsItem> items = new ArrayList<>();
        for (NewsStory story : stories) {
            items.add(large
                    ? new NewsLargeItem(story, story.getCategoryName(), imagePrefix)
                    : new NewsSmallItem(story, story.getCategoryName(), imagePrefix));
        }
        return items;
    }

    /**
     * Runs the call on the io scheduler and delivers on the main thread; the other features use it too.
     */
    static <T> Observable<T> async(Callable<T> call) {
        // fromCallable defers the call until subscription, and an exception it throws goes to the
        // subscriber's onError and not to the caller of async.
        return Observable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
