/*
 * A video row backed by a story. It supplies the title and a date, and matches searches against
 * the title.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.NewsStory;

public class VideoItem extends NewsItem {

    public VideoItem(NewsStory story, String category) {
        super(story, category, VIDEO_ITEM);
    }

    public String getTitle() {
        return story.getTitle();
    }
    public String getFullDate(){
        // Uses the first attachment, so a story with no attachments throws here.
        return story.getAttachments().get(0).getCreated().getFullDate();
    }

    @Override
    public boolean contains(String query) {
        // Only the title is lowercased, so a query containing capitals never matches.
        return story.getTitle().toLowerCase().contains(query);
    }

    public String getUrl() {
        return "https://www.youtube.com/watch?v=JqriDhYXYEY";
    }

}
