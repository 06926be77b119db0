/*
 * Runs the home screen: it loads categories, news lists chosen by a filter or a search query, and
 * the live and upcoming match sections, and sends each result to an attached View. The View is set
 * in onResume and cleared in onPause and onDestroy, and each call on it is guarded, so results
 * that arrive while no view is attached are dropped. For the HOME filter, main news, rest news and
 * the two match streams arrive separately. showNews rebuilds the shared itemsForShow list from the
 * cached lists, and the match callbacks patch that list in place. Match streams are cancelled on
 * pause and whenever another filter or a query is loaded.
 */
package com.selmerex.ui.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.selmerex.R;
import com.selmerex.dto.User;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.ui.activities.ArchiveActivity;
import com.selmerex.ui.adapters.items.CategoryItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.adapters.items.SectionHeaderItem;
import com.selmerex.ui.features.CategoryFeature;
import com.selmerex.ui.features.LoginFeature;
import com.selmerex.ui.features.MatchFeature;
import com.selmerex.ui.features.NewsFeature;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HomePresenter implements Presenter<HomePresenter.View> {

    /**
     * Filter keys that loadNews compares with equals. ARCHIVE opens another screen instead of
     * loading a list.
     */
    public static final String HOME = "HOME";
    public static final String NEWEST = "NEWEST";
    public static final String MOST_COMMENTED = "MOST_COMMENTED";
    public static final String MOST_READ = "MOST_READ";
    public static final String ARCHIVE = "ARCHIVE";
    /**
     * Null while the screen is paused or destroyed, which is why every view call below checks it
     * first.
     */
    private View parentView;
    private NewsFeature newsFeature;
    private MatchFeature matchFeature;
    private CategoryFeature categoryFeature;
    private LoginFeature loginFeature;
    private PreferenceWrapper preferenceWrapper;

    /**
     * Both start as empty lists so showNews can call isEmpty before any HOME load. Each HOME load
     * replaces them with the lists it receives.
     */
    private List<NewsItem> mainNews = new ArrayList<>();
    private List<NewsItem> restNews = new ArrayList<>();
    /**
     * Stays null until the first emission of its stream. showNews treats null and empty alike and
     * leaves the matching header out.
     */
    private List<NewsItem> liveMatchesItems;
    private List<NewsItem> upcomingMatchesItems;

    /**
     * Created once and reused, because itemsForShow.contains and indexOf find the headers by the
     * same instance on every update.
     */
    private SectionHeaderItem liveHeader;
    private SectionHeaderItem upcommingHeader;

    /**
     * refreshNews replays lastFilter. A non-empty query set through setQuery overrides it.
     */
    private String lastFilter;
    private String query;

    /**
     * Kept only so that the match streams can be cancelled on pause, on destroy and on a filter
     * change.
     */
    private Subscription liveSub;
    private Subscription upcomingSub;

    /**
     * The list last handed to presentNews. showNews replaces it with a new instance, and the match
     * callbacks patch that instance in place. It stays empty until showNews first runs.
     */
    private ArrayList<NewsItem> itemsForShow = new ArrayList<>();

    public HomePresenter(MatchFeature matchFeature, CategoryFeature categoryFeature, NewsFeature newsFeature, LoginFeature loginFeature, PreferenceWrapper preferenceWrapper, Context context) {
        this.matchFeature = matchFeature;
        this.categoryFeature = categoryFeature;
        this.newsFeature = newsFeature;
        this.loginFeature = loginFeature;
        this.preferenceWrapper = preferenceWrapper;

        // The header titles are read from the context once, and the context itself is not kept.
        liveHeader = new SectionHeaderItem(context.getString(R.string.live));
        upcommingHeader = new SectionHeaderItem(context.getString(R.string.upcoming_matches));
    }

    /**
     * No subscription is kept here, so this load is not cancelled by onPause. Its result still
     * reaches the view only if one is attached.
     */
    public void loadCategories() {
        categoryFeature.getCategories()
                .subscribe(new Action1<List<CategoryItem>>() {
                    @Override
                    public void call(List<CategoryItem> categoryItems) {
                        if (parentView != null) {
                            parentView.presentCategories(categoryItems);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (parentView != null) {
                            parentView.setErrorNetwork();
                        }
                    }
                });
    }


    @Override
    public void onResume(View parentView) {
        this.parentView = parentView;

        // Applies the stored push-notification choice on every resume. A missing preference counts
        // as off.
        OneSignal.setSubscription(preferenceWrapper.getBool("ONESIGNAL_NOTIFICATIONS", false));
    }

    @Override
    public void onPause() {
        // Cancelling the match streams stops them patching itemsForShow and calling showNews while
        // nothing is shown.
        if (liveSub != null) {
            liveSub.unsubscribe();
        }
        if (upcomingSub != null) {
            upcomingSub.unsubscribe();
        }
        parentView = null;
    }

    @Override
    public void onDestroy() {
        if (liveSub != null) {
            liveSub.unsubscribe();
        }
        if (upcomingSub != null) {
            upcomingSub.unsubscribe();
        }
        parentView = null;
    }

    /**
     * Before the first loadNews, lastFilter is null, and loadNews then calls equals on it unless a
     * query is set.
     */
    public void refreshNews() {
        loadNews(lastFilter);
    }

    public void loadNews(String filter) {
        // Stored before the branches run, so even an unrecognised filter becomes the one that
        // refreshNews replays, although such a filter loads nothing.
        this.lastFilter = filter;

        // A search query wins over the filter, which is still remembered as the last filter.
        if (!TextUtils.isEmpty(query)) {
            unsubscribeMatches();
            newsFeature.getNewsByQuery(query)
                    .subscribe(new Action1<List<NewsItem>>() {
                        @Override
                        public void call(List<NewsItem> newsItems) {
                            if (parentView != null) {
                                parentView.presentNews(newsItems);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (parentView != null) {
                                // The list handed to the view here comes from the cached HOME
                                // data, not from the failed query.
                                showNews();
                                parentView.setErrorNetwork();
                            }
                        }
                    });
        } else if (filter.equals(HomePresenter.HOME)) {
            // Earlier match streams are cancelled, and new ones start before news arrives. When
            // their headers are not yet in the list, their callbacks rebuild it through showNews.
            unsubscribeMatches();
            loadLiveMatches();
            loadUpcommingMatches();
            // Rest news is requested only after main news succeeds. mainNews is stored even with
            // no view attached, but restNews is stored only when one is attached.
            newsFeature.getMainNews()
                    .subscribe(new Action1<List<NewsItem>>() {
                        @Override
                        public void call(List<NewsItem> mainNews) {
                            HomePresenter.this.mainNews = mainNews;

                            newsFeature.getRestNews(HOME)
                                    .subscribe(new Action1<List<NewsItem>>() {
                                        @Override
                                        public void call(List<NewsItem> restNews) {
                                            if (parentView != null) {
                                                HomePresenter.this.restNews = restNews;

                                                // setNoNews follows every successful rest-news load,
                                                // whether or not the lists are empty.
                                                showNews();

                                                parentView.setNoNews();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            throwable.printStackTrace();
                                            // mainNews was already replaced above, so this rebuild
                                            // shows the new main news with the previous rest news.
                                            if (parentView != null) {
                                                showNews();
                                                parentView.setErrorNetwork();
                                            }
                                        }
                                    });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (parentView != null) {
                                showNews();
                                parentView.setErrorNetwork();
                            }
                        }
                    });


        } else if (filter.equals(NEWEST)) {
            unsubscribeMatches();
            // The NEWEST, MOST_READ and MOST_COMMENTED results go straight to the view, and
            // itemsForShow keeps the last HOME layout for error fallbacks.
            newsFeature.getNewestNews()
                    .subscribe(new Action1<List<NewsItem>>() {
                        @Override
                        public void call(List<NewsItem> newsItems) {
                            if (parentView != null) {
                                parentView.presentNews(newsItems);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (parentView != null) {
                                showNews();
                                parentView.setErrorNetwork();
                            }
                        }
                    });
        } else if (filter.equals(MOST_READ)) {
            unsubscribeMatches();
            newsFeature.getMostReadNews()
                    .subscribe(new Action1<List<NewsItem>>() {
                        @Override
                        public void call(List<NewsItem> newsItems) {
                            if (parentView != null) {
                                parentView.presentNews(newsItems);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (parentView != null) {
                                showNews();
                                parentView.setErrorNetwork();
                            }
                        }
                    });
        } else if (filter.equals(MOST_COMMENTED)) {
            unsubscribeMatches();
            newsFeature.getMostCommentedNews()
                    .subscribe(new Action1<List<NewsItem>>() {
                        @Override
                        public void call(List<NewsItem> newsItems) {
                            if (parentView != null) {
                                parentView.presentNews(newsItems);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (parentView != null) {
                                showNews();
                                parentView.setErrorNetwork();
                            }
                        }
                    });
        } else if (filter.equals(ARCHIVE)) {
            // The archive is a separate screen, so the current list is left as it is and only the
            // match streams stop.
            unsubscribeMatches();
            if (parentView != null) {
                ArchiveActivity.openActivity(parentView.getContext());
            }
        }
    }

    /**
     * The subscription fields keep their now-cancelled references, and the next HOME load replaces
     * them.
     */
    private void unsubscribeMatches() {
        if (liveSub != null) {
            liveSub.unsubscribe();
        }

        if (upcomingSub != null) {
            upcomingSub.unsubscribe();
        }
    }

    /**
     * Each emission replaces the live section. Old child rows are removed, the header count and
     * items are updated, and, if the header is expanded, the new rows are inserted straight after
     * it.
     */
    public void loadLiveMatches() {
        liveSub = matchFeature.loadLiveMatches(liveHeader).subscribe(new Action1<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> items) {
                liveMatchesItems = items;

                liveHeader.setCount(items.size());

                if (liveHeader.isExpanded()) {
                    // getItems still returns the previous emission's list at this point, because
                    // setItems runs only after the removal.
                    itemsForShow.removeAll(liveHeader.getItems());
                }

                liveHeader.setItems(liveMatchesItems);

                if (liveHeader.isExpanded()) {
                    // When the header is not in itemsForShow, indexOf gives -1, so the rows go in
                    // at index 0. The else branch below then rebuilds the whole list through
                    // showNews, which discards that insertion.
                    itemsForShow.addAll(itemsForShow.indexOf(liveHeader) + 1, items);
                }

                // If the header is already in the list, the patched list is re-presented as it is.
                // Otherwise a full rebuild decides whether the header belongs in the list at all.
                if (itemsForShow.contains(liveHeader)) {
                    if (parentView != null) {
                        parentView.presentNews(itemsForShow);
                    }
                } else {
                    showNews();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // The rebuild uses whatever live items were cached before the failure.
                showNews();
            }
        });
    }

    /**
     * Mirrors loadLiveMatches for the upcoming section, except that the feature call receives no
     * header.
     */
    public void loadUpcommingMatches() {
        upcomingSub = matchFeature.loadUpcomingMatches().subscribe(new Action1<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> items) {
                upcomingMatchesItems = items;

                upcommingHeader.setCount(items.size());

                if (upcommingHeader.isExpanded()) {
                    itemsForShow.removeAll(upcommingHeader.getItems());
                }

                upcommingHeader.setItems(upcomingMatchesItems);

                if (upcommingHeader.isExpanded()) {
                    itemsForShow.addAll(itemsForShow.indexOf(upcommingHeader) + 1, items);
                }

                if (itemsForShow.contains(upcommingHeader)) {
                    if (parentView != null) {
                        parentView.presentNews(itemsForShow);
                    }
                } else {
                    showNews();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                showNews();
            }
        });
    }

    /**
     * Example: two main items, three rest items, four live matches and no upcoming ones give [m1,
     * m2, liveHeader, r1, r2, r3]. Headers are placed only when rest news is non-empty, and an
     * expanded header's child rows are not inserted here. The match callbacks insert them on their
     * next emission.
     */
    private void showNews() {
        // A fresh instance, so the view can still hold the previous list while this one is built.
        itemsForShow = new ArrayList<>();

        if (!mainNews.isEmpty()) {
            itemsForShow.addAll(mainNews);
        }

        if (!restNews.isEmpty()) {
            if (liveMatchesItems != null && !liveMatchesItems.isEmpty()) {
                itemsForShow.add(liveHeader);
                liveHeader.setItems(liveMatchesItems);
            }

            if (upcomingMatchesItems != null && !upcomingMatchesItems.isEmpty()) {
                itemsForShow.add(upcommingHeader);
                upcommingHeader.setItems(upcomingMatchesItems);
            }

            itemsForShow.addAll(restNews);
        }

        if (parentView != null) {
            parentView.presentNews(itemsForShow);
        }
    }


    public boolean isSessionAlive() {
        return loginFeature.isSessionActive();
    }

    /**
     * Only stores the query. It takes effect on the next loadNews or refreshNews.
     */
    public void setQuery(String query) {
        this.query = query;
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

    public String getUsername() {
        return loginFeature.getUsername();
    }

    /**
     * Implemented by the home screen. Each method is called from Rx callbacks and only while the
     * view is attached.
     */
    public interface View {

        void presentNews(List<NewsItem> news);

        void presentCategories(List<CategoryItem> categories);

        Context getContext();

        void setNoNews();

        void setErrorNetwork();

        void presentAvatar(String avatar_url);
    }
}
