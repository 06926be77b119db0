/*
 * Base for every row in the news lists: it carries a row type constant, an optional story and a
 * category name. Subclasses fix the type in their constructor and override contains for search.
 * The constants give each row kind a distinct value returned by getType. Some subclasses pass a
 * null story, so the story-based methods here only work for rows built with one.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.NewsStory;

public abstract class NewsItem implements SearchableItem {

    public static final int LARGE_PREVIEW = 1;
    public static final int SMALL_PREVIEW = 2;
    public static final int WEBVIEW_DETAILS = 3;
    public static final int HIGHLIGHTS_LIST = 4;
    public static final int HEADER = 5;
    public static final int SECTION_HEADER_ITEM = 6;
    public static final int VIDEO_ITEM = 7;
    public static final int COMMENT_ITEM = 8;
    public static final int INTRO_ITEM = 9;
    public static final int TAG_FLOW_ITEM = 10;
    public static final int MATCH_DETAILS = 11;
    public static final int IMAGE_ITEM = 12;
    public static final int TEXT_HTML_ITEM = 13;
    public static final int LIVE_MATCH_ITEM = 14;
    public static final int SPORT_OFFER_ITEM = 15;
    public static final int GALLERY = 16;
    public static final int VUUKLE = 17;
    public static final int GEMIUS = 18;
    public static final int YOUTUBE = 19;
    public static final int RELATED_NEWS_TITLE = 20;
    public static final int RELATED_NEWS_IMAGE = 21;
    public static final int LIVE_POST = 22;
    public static final int SUGGESTION = 23;
    public static final int JOURNALIST = 24;
    public static final int FAVORITES_LIST = 25;
    public static final int EDITORS_PICK = 26;
    public static final int SOFA_SCORE = 27;
    public static final int PLAYER_RATINGS = 28;
    /**
     * Null for rows that carry other data, such as section, sport and live-post headers.
     */
    protected NewsStory story;
    protected String category;
    private int type;

    public NewsItem(NewsStory story, String category, int type) {
        this.story = story;
        this.category = category;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    /**
     * news_id is used when non-zero; when it is 0, the story's own id is returned instead.
     */
    public long getNewsId() {
        if (story.getNews_id() != 0) {
            return story.getNews_id();
        } else {
            return story.getId();

        }
    }

    public NewsStory getNewsStory() {
        return story;
    }

    public com.selmerex.dto.Category getCategoryObj() {
        // Builds a new Category on each call from the story's primary category id and this item's
        // category name; requires a non-null story.
        com.selmerex.dto.Category category = new com.selmerex.dto.Category();
        category.setCategoryId(story.getPrimary_category());
        category.setName(this.category);

        return category;
    }

}
