/*
 * News row holding player ratings data for a story, with an image prefix that is set separately
 * after construction.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.NewsStory;
import com.selmerex.dto.marks.PlayerRatingsDTO;

public class PlayerRatingsItem extends NewsItem {
    private PlayerRatingsDTO playerRatingsDTO;
    /**
     * Null until setImagePrefix is called; the constructor leaves it unset.
     */
    private String imagePrefix;

    public PlayerRatingsItem(NewsStory story, PlayerRatingsDTO playerRatingsDTO) {
        super(story, null, NewsItem.PLAYER_RATINGS);
        this.playerRatingsDTO = playerRatingsDTO;
    }

    public PlayerRatingsDTO getPlayerRatingsDTO() {
        return playerRatingsDTO;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public void setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }
}
