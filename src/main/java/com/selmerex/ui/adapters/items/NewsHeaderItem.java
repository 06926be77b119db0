/*
 * Header row for an article, giving its title, a full date and an estimated reading time. The date
 * falls back from the publish date to the first attachment's creation date, then to an empty
 * string.
 */
package com.selmerex.ui.adapters.items;

import android.content.Context;

import com.selmerex.R;
import com.selmerex.dto.NewsStory;

public class NewsHeaderItem extends NewsItem {

    public NewsHeaderItem(NewsStory story, String category) {
        super(story, category, HEADER);
    }

    @Override
    public boolean contains(String query) {
        return false;
    }

    public String getTitle() {
        return story.getTitle();
    }

    public String getFullDate() {
        if (story.getPublish_date() != null) {
            return story.getPublish_date().getFullDate();
        } else if (!story.getAttachments().isEmpty()) {
            return story.getAttachments().get(0).getCreated().getFullDate();
        } else {
            return "";
        }
    }

    /*
     * Estimated reading time in minutes, based on 230 words per minute.
     */
    public String getReadingsCount(Context context) {
        // The content is split on single spaces and the word count is divided by 230 as integers
        // before Math.ceil, then 1 is added. So 100 words gives 0 + 1 = 1, and 500 words gives 2 +
        // 1 = 3.
        return context.getString(R.string.readings_count, (int) (Math.ceil(story.getContent().split(" ").length / 230)) + 1);
    }
}
