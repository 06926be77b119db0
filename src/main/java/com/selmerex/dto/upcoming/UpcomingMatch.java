/*
 * Upcoming match with its sides and time as strings; its games sit under the JSON key oddsGames,
 * unlike oddGames in LiveMatch.
 */
package com.selmerex.dto.upcoming;

import java.util.ArrayList;
import java.util.List;

public class UpcomingMatch {
    private String home;
    private String visitor;
    private String time;
    private List<UpcomingGame> oddsGames = new ArrayList<>();

    public String getHome() {
        return home;
    }

    public String getVisitor() {
        return visitor;
    }

    public String getTime() {
        return time;
    }

    public List<UpcomingGame> getOddsGames() {
        return oddsGames;
    }
}
