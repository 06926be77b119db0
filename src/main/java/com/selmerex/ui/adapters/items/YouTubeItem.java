/*
 * Carries only a YouTube video id for a player row, with no story or category. It matches no
 * search query.
 */
package com.selmerex.ui.adapters.items;

public class YouTubeItem extends NewsItem {

    private String videoId;

    public YouTubeItem(String videoId) {
        super(null, null, YOUTUBE);
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }
}
