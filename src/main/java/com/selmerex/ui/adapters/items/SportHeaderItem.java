/*
 * Header for one sport in a live or upcoming offer list, built from exactly one of a live sport or
 * an upcoming sport. Its name, icon URL and game name are read from whichever source was given.
 * The matches list and the expanded flag hold the rows shown under the header.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.live.LiveSport;
import com.selmerex.dto.upcoming.UpcomingSport;

import java.util.ArrayList;
import java.util.List;

public class SportHeaderItem extends NewsItem {

    private LiveSport liveSport;
    private UpcomingSport upcomingSport;
    /**
     * Starts empty; getMatches returns this same list, so callers fill it in place.
     */
    private List<NewsItem> matches = new ArrayList<>();
    private boolean expanded;
    private String imagePrefix;

    public SportHeaderItem(LiveSport sport) {
        super(null, null, SPORT_OFFER_ITEM);
        liveSport = sport;
    }

    public SportHeaderItem(UpcomingSport upcomingSport) {
        super(null, null, SPORT_OFFER_ITEM);
        this.upcomingSport = upcomingSport;

    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public void setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }

    public List<NewsItem> getMatches() {
        return matches;
    }

    public String getSportName() {
        // Each constructor sets only one source, so the live sport is used when present and
        // otherwise the upcoming one.
        return liveSport != null ? liveSport.getSportName() : upcomingSport.getSportName();
    }

    public String getImageUrl() {
        // Example: prefix P and sport name "Tennis" give "P/img/ico/sports/tennis.png"; if
        // setImagePrefix was never called, the URL starts with "null".
        return imagePrefix + "/img/ico/sports/" + getSportName().toLowerCase() + ".png";

    }

    public String getGameName() {
        try {
            if (liveSport != null) {
                // Uses the first game of the first match, taken from the first competition for
                // upcoming sports. Empty lists and nulls fall back to the fixed label.
                return liveSport.getMatches().get(0).getOddGames().get(0).getGameName();
            }
            return upcomingSport.getCompetitions().get(0)
                    .getMatches().get(0).getOddsGames().get(0).getGameName();
        } catch (Exception e) {
            return "Konačan ishod";
        }
    }

}
