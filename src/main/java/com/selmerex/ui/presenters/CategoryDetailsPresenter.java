/*
 * Loads subcategories and pages of news for a category, tag, writer or search query, and pushes
 * them to a View that is also an Activity. onResume attaches the view and its context, and onPause
 * and onDestroy clear both. Async callbacks check the view before using it, but the banner-id
 * lookups read context directly. catId, tagId and writerId keep the last target so that one shared
 * page counter resets only when the target changes; otherwise it advances with each request.
 * Favorite rows are built from the user stored in preferences instead of being fetched, and some
 * news lists get banner items inserted before they are shown.
 */
package com.selmerex.ui.presenters;

import android.app.Activity;
import android.content.Context;

import com.selmerex.R;
import com.selmerex.dto.Category;
import com.selmerex.dto.User;
import com.selmerex.dto.favorites.Condition;
import com.selmerex.dto.favorites.Favorite;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.ui.adapters.items.BannerView;
import com.selmerex.ui.adapters.items.CategoryItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.features.CategoryFeature;
import com.selmerex.ui.features.LoginFeature;
import com.selmerex.ui.features.NewsFeature;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailsPresenter implements Presenter<CategoryDetailsPresenter.View> {

    private CategoryFeature categoryFeature;
    private NewsFeature newsFeature;
    private LoginFeature loginFeature;
    private PreferenceWrapper preferenceWrapper;

    private View parentView;

    /**
     * Ids of the last requested targets; each loader compares its new id with these to decide
     * whether paging restarts at page 0.
     */
    private long catId, tagId, writerId;

    private static String CATEGORY = "current:category";
    /**
     * Set by loadCategory; loadNews reads it to choose the favorites branch over the category,
     * betting or tag branches.
     */
    private boolean isFavorite;

    public CategoryDetailsPresenter(CategoryFeature categoryFeature,
                                    NewsFeature newsFeature,
                                    LoginFeature loginFeature,
                                    PreferenceWrapper preferenceWrapper) {
        this.categoryFeature = categoryFeature;
        this.newsFeature = newsFeature;
        this.loginFeature = loginFeature;
        this.preferenceWrapper = preferenceWrapper;

    }

    @Override
    public void onResume(View view) {
        this.parentView = view;
        // The cast requires the View implementation to be an Activity; it becomes the context used
        // to look up banner strings.
        context = (Activity) parentView;
    }

    @Override
    public void onPause() {
        this.parentView = null;
        this.context = null;
    }

    @Override
    public void onDestroy() {
        this.parentView = null;
        this.context = null;
    }

    /**
     * Index of the next page to request, shared by the category, tag and writer loaders.
     */
    private int page;
    /**
     * Page size passed to every paged news request.
     */
    public final static int OFFSET = 10;

    private Context context;

    public void loadCategory(final long id, Category category) {

        // Switching to another category restarts paging; reloading the same id keeps the counter,
        // so the next load fetches the following page.
        if(catId != id)
            page = 0;

        catId = id;
        // A null category counts as not favorite.
        isFavorite = category != null && category.isFavorite();

        if(isFavorite) {
            List<CategoryItem> categoryItems = new ArrayList<>();
            // With id 0, every stored favorite becomes a subcategory row; a favorite category with
            // any other id presents an empty subcategory list.
            if(id == 0) {
                // Reads the User object saved under the current:user preference key and uses its
                // favorites list.
                User user = preferenceWrapper.getObject("current:user", User.class);
                for(Favorite favorite : user.getFavorites()) {
                    Category cat = new Category();
                    cat.setCategoryId(favorite.getId());
                    cat.setName(favorite.getName());
                    cat.setUrl(favorite.getImage());
                    cat.setFavorite(true);
                    categoryItems.add(new CategoryItem(cat));
                }

            }

            // Called synchronously with no null check, unlike the async branches, so the view must
            // be attached here.
            parentView.presentSubcategories(categoryItems);

        } else if(catId > 0) {

            // Only positive ids are fetched; ids such as 0 without favorite, or -2, present no
            // subcategories.
            categoryFeature
                    .getSubcategoriesById(catId).subscribe(categoryItems -> {

                if (parentView != null)
                    parentView.presentSubcategories(categoryItems);

            }, e -> e.printStackTrace());
        }

        // News loading starts in every case right after the subcategory request is issued, without
        // waiting for that request to finish.
        loadNews();

    }

    public void loadNews() {


        if(isFavorite) {
            Condition condition = new Condition();
            User user = preferenceWrapper.getObject("current:user", User.class);
            // A specific favorite narrows the condition to that single entry; if no stored
            // favorite matches catId, an empty Favorite is sent in its place.
            if (catId != 0) {
                Favorite favorite = new Favorite();
                for(Favorite f : user.getFavorites()) {
                    if(f.getId() == catId) {
                        favorite = f;
                        break;
                    }
                }
                List<Favorite> favorites = new ArrayList<>();

                favorites.add(favorite);
                condition.setFavorites(favorites);

            } else {
                condition.setFavorites(user.getFavorites());
            }

            // The favorites request carries the token stored under current:user:token.
            String token = preferenceWrapper.getString("current:user:token");

            newsFeature.loadFavoriteNews(condition, token).subscribe(news -> {
                 if (parentView != null) {
                     // The header banner is asked for with id 0, which falls through to the fourth
                     // banner string.
                     if(catId != 0)
                         news.add(0, new BannerView(getHeaderBannerId(0)));
                     parentView.presentNews(news);
                 }
            }, e -> {
                e.printStackTrace();
                if (parentView != null) {
                    parentView.setErrorNetwork();
                }
            });
        } else if(catId > 0) {
            // Post-increment sends the current page and then advances; the check below tests the
            // page this request sent, so a later request can't move it.
            final int requested = page++;
            newsFeature.loadCategoryNews(catId, requested, OFFSET).subscribe(news -> {
                if (parentView != null) {
                    if(requested == 0) {
                        news.add(0, new BannerView(getHeaderBannerId(catId)));
                        // The footer goes before the last two items, but never above the header.
                        // With ten news items plus the header (11), it lands at index 9.
                        news.add(Math.max(1, news.size() - 2), new BannerView(getFooterBannerId(catId)));
                    }
                    parentView.presentNews(news);
                }
            }, e -> {
                e.printStackTrace();
                if (parentView != null) {
                    parentView.setErrorNetwork();
                }
            });
        } else if(catId == -2) {
            // betting category
            newsFeature.getBettingNews().subscribe(news -> {
                if (parentView != null) {
                    // Betting news is not paged, so the header banner is added to every response.
                    news.add(0, new BannerView(getHeaderBannerId(catId)));
                    parentView.presentNews(news);
                }
            }, e -> {
                e.printStackTrace();
                if (parentView != null) {
                    parentView.setErrorNetwork();
                }
            });
        } else {
            // Reached for catId 0 without favorite and for negative ids other than -2; it reuses
            // whichever tagId was loaded last and advances the shared counter.
            newsFeature.loadTagNews(tagId, page++, OFFSET).subscribe(news -> {
                if (parentView != null) {
                    parentView.presentNews(news);
                }
            }, e -> {
                e.printStackTrace();
                if (parentView != null) {
                    parentView.setErrorNetwork();
                }
            });
        }

    }

    public boolean isSessionAlive() {
        return loginFeature.isSessionActive();
    }

    public void loadTag(long id) {

        // Same reset rule as loadCategory: a new tag restarts at page 0, and the same tag
        // continues to the next page.
        if(tagId != id)
            page = 0;

        tagId = id;

        // page++ gives the request the current page and advances the counter before the response
        // arrives.
        newsFeature.loadTagNews(id, page++, OFFSET).subscribe(news -> {
            if (parentView != null) {
                parentView.presentNews(news);
            }
        }, e -> {
            e.printStackTrace();
            if (parentView != null) {
                parentView.setErrorNetwork();
            }
        });

    }

    public void loadWriterNews(long id) {

        // The counter is shared with the other loaders but resets only when writerId itself
        // changes.
        if(writerId != id)
            page = 0;

        writerId = id;

        newsFeature.loadNewsByWriterId(id, page++, OFFSET).subscribe(news -> {
            if (parentView != null) {
                parentView.presentNews(news);
            }
        }, e -> {
            e.printStackTrace();
            if (parentView != null) {
                parentView.setErrorNetwork();
            }
        });

    }

    public void getProfileURL() {
        // false is passed through to getCurrentUser unchanged; on failure the view gets a null
        // avatar and no network error.
        loginFeature.getCurrentUser(false).subscribe(user -> {
            if (parentView != null) {
                parentView.presentAvatar(user.getPhoto_url());
            }
        }, e -> {
            if (parentView != null) {
                parentView.presentAvatar(null);
            }
        });
    }


    public String getUsername() {
        return loginFeature.getUsername();
    }

    public String getHeaderBannerId(long catId) {
        // Categories 1 to 3 each have their own header string, and any other id, including 0 and
        // -2, uses the fourth. It reads context, so it must run while the view is attached.
        if(catId == 1)
            return context.getResources().getString(R.string.first_cat_banner_id);
        else if(catId == 2)
            return context.getResources().getString(R.string.second_cat_banner_id);
        else if(catId == 3)
            return context.getResources().getString(R.string.third_cat_banner_id);
        else
            return context.getResources().getString(R.string.fourth_cat_banner_id);
    }

    public String getFooterBannerId(long catId) {
        // Same mapping as the header lookup, using the footer strings: 1 to 3 are specific, and
        // everything else gets the fourth.
        if(catId == 1)
            return context.getResources().getString(R.string.first_cat_footer_id);
        else if(catId == 2)
            return context.getResources().getString(R.string.second_cat_footer_id);
        else if(catId == 3)
            return context.getResources().getString(R.string.third_cat_footer_id);
        else
            return context.getResources().getString(R.string.fourth_cat_footer_id);
    }

    public void loadQuery(String query) {
        // Resets the shared counter even though the query request is not paged, so the next
        // category, tag or writer load starts from page 0.
        page = 0;
        newsFeature.getNewsByQuery(query).subscribe(news -> {
            if (parentView != null) {
                parentView.presentSearchNews(news);
            }
        }, e -> {
            e.printStackTrace();
            if (parentView != null) {
                // On failure the view gets both the empty state and the network error.
                parentView.setNoNews();
                parentView.setErrorNetwork();
            }
        });
    }

    /**
     * Callbacks the presenter drives; the implementation must also be an Activity, because
     * onResume casts it to one.
     */
    public interface View {


        void presentSubcategories(List<CategoryItem> subcategories);

        void presentNews(List<NewsItem> news);

        void setErrorNetwork();

        void presentAvatar(String photo_url);

        void presentSearchNews(List<NewsItem> news);

        void setNoNews();
    }
}
