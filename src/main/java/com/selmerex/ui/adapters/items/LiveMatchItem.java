/*
 * Copies the display fields of a live or upcoming match into a news-list row. Search matches
 * against the two team names.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.live.LiveMatch;
import com.selmerex.dto.upcoming.UpcomingMatch;

/**
 * A live or upcoming match row. The game name is that of the match's first odd game, if any.
 */
public class LiveMatchItem extends NewsItem {

    private final String home;
    private final String visitor;
    private final String time;
    private final String gameName;
    /**
     * Not final: the upcoming-match constructor leaves league null until setLeague is called.
     */
    private String league;
    private long sportId;

    public LiveMatchItem(LiveMatch match) {
        super(null, null, LIVE_MATCH_ITEM);
        home = match.getHome();
        visitor = match.getVisitor();
        time = match.getTime();
        league = match.getLeague();
        // A match without odd games gets a null game name and not an exception.
        gameName = match.getOddGames().isEmpty() ? null : match.getOddGames().get(0).getGameName();
    }

    public LiveMatchItem(UpcomingMatch match) {
        super(null, null, LIVE_MATCH_ITEM);
        home = match.getHome();
        visitor = match.getVisitor();
        time = match.getTime();
        // Same rule for upcoming matches, read from their odds games.
        gameName = match.getOddsGames().isEmpty() ? null : match.getOddsGames().get(0).getGameName();
    }

    public String getHome() {
        return home;
    }

    public String getVisitor() {
        return visitor;
    }

    public String getTime() {
        return time;
    }

    public String getGameName() {
        return gameName;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    @Override
    public boolean contains(String query) {
        // Home and visitor are joined with a space and compared case-insensitively, so a query can
        // span both names. For example, "Arsenal Chelsea" matches "nal che".
        return (home + " " + visitor).toLowerCase().contains(query.toLowerCase());
    }
}
