/*
 * Loads one news story's header and its comments, shows them on a View that is also an Activity,
 * and builds a share intent for the story. loadNewsHeader stores the first returned story and then
 * chains into loadComments. The variants sorted by likes or dislikes reuse that stored story to
 * choose banner ids, so a header must have loaded first. onResume attaches the view and context,
 * onPause and onDestroy drop them, and every callback checks the view before touching it. Each
 * comment list gets a header banner and, when comments exist, a footer banner.
 */
package com.selmerex.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selmerex.R;
import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;
import com.selmerex.ui.adapters.items.BannerView;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.features.CategoryFeature;
import com.selmerex.ui.features.CommentsFeature;
import com.selmerex.ui.features.LoginFeature;
import com.selmerex.ui.features.NewsFeature;

import java.util.List;

public class CommentsListPresenter implements Presenter<CommentsListPresenter.View> {

    private LoginFeature loginFeature;
    private NewsFeature newsFeature;
    private CommentsFeature commentsFeature;
    private CategoryFeature categoryFeature;

    private View parentView;
    private Context context;

    /**
     * Set by loadNewsHeader from the first result; the comment loaders read its category id and
     * share reads its category, url and id.
     */
    private NewsStory story;

    public CommentsListPresenter(LoginFeature loginFeature,
                                 NewsFeature newsFeature,
                                 CommentsFeature commentsFeature, CategoryFeature categoryFeature) {
        this.loginFeature = loginFeature;
        this.newsFeature = newsFeature;
        this.commentsFeature = commentsFeature;
        this.categoryFeature = categoryFeature;
    }

    @Override
    public void onResume(View parentView) {
        this.parentView = parentView;
        // The cast requires the View to be an Activity; the stored context is used for banner
        // string lookups.
        this.context = (Activity) parentView;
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

    public void loadNewsHeader(long newsId) {
        newsFeature.loadNewsHeader(newsId).subscribe(news -> {
            if (parentView != null) {
                if (news.size() > 0) {
                    story = news.get(0).getNewsStory();
                    // The header is presented only when the story has attachments; comments still
                    // load without it.
                    if(!story.getAttachments().isEmpty()) {
                        Attachment attachment = story.getImageAttachment();
                        parentView.presentHeader(story, attachment);
                    }

                    // Comments load only after a non-empty header response, so story is set.
                    loadComments(newsId);
                } else {
                    // An empty header response shows the no-news state and skips loading comments.
                    parentView.setNoNews();
                }
            }
        }, e -> {
            e.printStackTrace();
            if(parentView != null) {
                parentView.setErrorNetwork();
            }
        });
    }

    public void loadComments(long newsId) {
        commentsFeature.loadComments(newsId).subscribe(comments -> {
            if (parentView == null) return;
            // The header banner always goes first, and the footer is appended only if at least one
            // comment follows it. For example, 3 comments become header, 3 comments and footer (5
            // items), while 0 comments become the header alone.
            comments.add(0, new BannerView(getHeaderBannerId(story.getCategory_id())));
            if(comments.size() > 1)
                comments.add(new BannerView(getFooterBannerId(story.getCategory_id())));
            parentView.present(comments);
        }, e -> {
            e.printStackTrace();
            if(parentView != null) {
                parentView.setErrorNetwork();
            }

        });
    }

    public void loadCommentsByLikes(long newsId) {
        // Same banner wrapping as loadComments; story must already be set by loadNewsHeader.
        commentsFeature.loadCommentsByLikes(newsId).subscribe(comments -> {
            if (parentView == null) return;
            comments.add(0, new BannerView(getHeaderBannerId(story.getCategory_id())));
            if(comments.size() > 1)
                comments.add(new BannerView(getFooterBannerId(story.getCategory_id())));
            parentView.present(comments);
        }, e -> {
            e.printStackTrace();
            if(parentView != null) {
                parentView.setErrorNetwork();
            }

        });
    }

    public void loadCommentsByDislikes(long newsId) {
        // Same banner wrapping again, with comments ordered by dislikes.
        commentsFeature.loadCommentsByDislikes(newsId).subscribe(comments -> {
            if (parentView == null) return;
            comments.add(0, new BannerView(getHeaderBannerId(story.getCategory_id())));
            if(comments.size() > 1)
                comments.add(new BannerView(getFooterBannerId(story.getCategory_id())));
            parentView.present(comments);
        }, e -> {
            e.printStackTrace();
            if(parentView != null) {
                parentView.setErrorNetwork();
            }

        });
    }

    /**
     * Uses the context passed in, not the stored one, and looks up the story's primary category
     * name rather than the category_id used for banners.
     */
    public void share(Context context) {
        categoryFeature.getCategoryName(story.getPrimary_category()).subscribe(category -> {
            String portal = context.getResources().getString(R.string.portal);
            String ext = context.getResources().getString(R.string.share_news_ext);

            // Builds portal/category/ext/url/id with the category lowercased and each double quote
            // in the url escaped with a backslash. For example, portal p, category News, ext e and
            // id 7 give p/news/e/<url>/7.
            String shareText = portal + "/"+category.toLowerCase() + "/" + ext
                    + "/" + story.getUrl().replace("\"", "\\\"") +
                    "/"+story.getId();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, story.getTitle());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            // Wrapping the intent in createChooser shows a picker titled share_subject instead of
            // sending straight to a default app.
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_subject)));
        }, e -> {
            e.printStackTrace();
            if (parentView != null) {
                parentView.setErrorNetwork();
            }
        });
    }

    public String getHeaderBannerId(long catId) {
        // Categories 1 to 3 have their own comment-header strings, and any other id falls to the
        // fourth. It reads the stored context, so it must run while the view is attached.
        if(catId == 1)
            return context.getResources().getString(R.string.first_comments_header_id);
        else if(catId == 2)
            return context.getResources().getString(R.string.second_comments_header_id);
        else if(catId == 3)
            return context.getResources().getString(R.string.third_comments_header_id);
        return context.getResources().getString(R.string.fourth_comments_header_id);

    }

    public String getFooterBannerId(long catId) {
        // Same mapping as the header lookup, using the comment-footer strings.
        if(catId == 1)
            return context.getResources().getString(R.string.first_comments_footer_id);
        else if(catId == 2)
            return context.getResources().getString(R.string.second_comments_footer_id);
        else if(catId == 3)
            return context.getResources().getString(R.string.third_comments_footer_id);
        return context.getResources().getString(R.string.fourth_comments_footer_id);

    }

    /**
     * Callbacks this presenter drives; the implementation must also be an Activity, because
     * onResume casts it to one.
     */
    public interface View {
        void present(List<NewsItem> items);

        void presentHeader(NewsStory story, Attachment attachment);

        void setErrorNetwork();

        void setNoNews();
    }
}
