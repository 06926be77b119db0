/*
 * Loads one news story as a list of display items, adds category-specific banner items and a
 * header item, and builds a share link for the loaded story. The view is attached in onResume and
 * cleared in onPause and onDestroy. The asynchronous callbacks check for null, so results that
 * arrive after the view detaches are dropped. The attached view also serves as the Context for the
 * banner-id lookups. share reads the story kept by a successful loadNews and does nothing before
 * that.
 */
package com.selmerex.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmerex.R;
import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;
import com.selmerex.ui.adapters.items.BannerView;
import com.selmerex.ui.adapters.items.NewsHeaderItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.features.CategoryFeature;
import com.selmerex.ui.features.LoginFeature;
import com.selmerex.ui.features.NewsFeature;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsPresenter implements Presenter<NewsDetailsPresenter.View> {
    private View parentView;
    /**
     * Set from the first item of a successful non-empty load and read later by share; null until
     * then.
     */
    private NewsStory story;
    private Context context;
    private NewsFeature newsFeature;
    private CategoryFeature categoryFeature;
    private LoginFeature loginFeature;

    public NewsDetailsPresenter(CategoryFeature categoryFeature, NewsFeature newsFeature, LoginFeature loginFeature) {
        this.newsFeature = newsFeature;
        this.categoryFeature = categoryFeature;
        this.loginFeature = loginFeature;
    }

    @Override
    public void onResume(View parentView) {
        this.parentView = parentView;
        // The view must itself be a Context, such as an Activity, or this cast throws; getHeaderId
        // and getFooterId read resources through it.
        this.context = (Context) parentView;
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

    public void loadNews(long id) {
        newsFeature.loadNews(id)
                .subscribe(items -> {
                    if (parentView != null) {
                        if (items.size() > 0) {
                            // The first item's story drives the header, both banner ids and later
                            // sharing.
                            story = items.get(0).getNewsStory();
                            // The image header is shown only when the story has at least one
                            // attachment.
                            if (!story.getAttachments().isEmpty()) {
                                final Attachment attachment = story.getImageAttachment();
                                parentView.presentHeader(story, attachment);
                            }
                            // The size check above guarantees index 1 exists, and the list must
                            // accept insertions; e.g. [A, B] becomes [A, headerBanner, B], then
                            // [A, headerBanner, B, footerBanner], then [NewsHeaderItem, A,
                            // headerBanner, B, footerBanner].
                            items.add(1, new BannerView(getHeaderId(story.getCategory_id())));
                            items.add(new BannerView(getFooterId(story.getCategory_id())));
                            items.add(0, new NewsHeaderItem(story, ""));
                        }
                        parentView.presentNews(items);
                        parentView.setNoNews();
                    }
                }, e -> {
                    // On failure an empty list is presented before the network error, so nothing
                    // from an earlier load stays visible.
                    e.printStackTrace();
                    if (parentView != null) {
                        parentView.presentNews(new ArrayList<>());
                        parentView.setErrorNetwork();
                    }
                });
    }

    private String getHeaderId(int category_id) {
        String result;
        // Categories 1, 2 and 3 each map to their own string resource; every other value,
        // including 0 and negatives, falls through to the fourth.
        switch (category_id) {
            case 1:
                result=context.getResources().getString(R.string.first_cat_intext1_id);
                break;
            case 2:
                result=context.getResources().getString(R.string.second_cat_intext1_id);
                break;
            case 3:
                result=context.getResources().getString(R.string.third_cat_intext1_id);
                break;
            default:
                result=context.getResources().getString(R.string.fourth_cat_intext1_id);
        }
        return result;
    }

    private String getFooterId(int category_id) {
        String result;
        // Uses the same category mapping as getHeaderId, but with the second set of string
        // resources.
        switch (category_id) {
            case 1:
                result=context.getResources().getString(R.string.first_cat_intext2_id);
                break;
            case 2:
                result=context.getResources().getString(R.string.second_cat_intext2_id);
                break;
            case 3:
                result=context.getResources().getString(R.string.third_cat_intext2_id);
                break;
            default:
                result=context.getResources().getString(R.string.fourth_cat_intext2_id);
        }
        return result;
    }

    /**
     * The context parameter shadows the field, so this works with whatever Context the caller
     * passes, even while no view is attached.
     */
    public void share(Context context) {
        if (story != null) {
            categoryFeature.getCategoryName(story.getPrimary_category())
                    .subscribe(categoryName -> {
                        final StringBuilder shareBody = new StringBuilder();
                        // Builds portal/category/ext/url/id; e.g. category "World News" becomes
                        // "world-news", and double quotes in the story URL are escaped as \".
                        shareBody.append(String.format("%s", context.getResources().getString(R.string.portal)));
                        shareBody.append("/").append(String.format("%s", categoryName.toLowerCase().replaceAll(" ", "-")));
                        shareBody.append("/").append(String.format("%s", context.getResources().getString(R.string.share_news_ext)));
                        shareBody.append("/").append(String.format("%s", story.getUrl().replace("\"", "\\\"")));
                        shareBody.append("/").append(String.format("%s", story.getId()));

                        // An analytics failure is caught and logged, so the share chooser still
                        // opens.
                        try {
                            final Bundle bundle = new Bundle();
                            bundle.putString("value", shareBody.toString());
                            FirebaseAnalytics.getInstance(context)
                                    .logEvent("share", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody.toString());
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_subject)));
                    }, e -> {
                        // A failed category-name lookup opens no chooser and only reports a
                        // network error to an attached view.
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

    public interface View {
        void presentHeader(NewsStory story, Attachment attachment);

        void presentNews(List<NewsItem> items);

        void setErrorNetwork();

        void setNoNews();
    }
}
