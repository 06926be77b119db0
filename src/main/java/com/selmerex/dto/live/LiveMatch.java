/*
 * Live match with home and visitor sides, time and league kept as strings, plus the games under
 * the JSON key oddGames; that list stays empty when the key is absent.
 */
package com.selmerex.dto.live;

import java.util.ArrayList;
import java.util.List;

public class LiveMatch {
    private String home;
    private String visitor;
    private String time;
    private String league;
    private List<LiveGame> oddGames = new ArrayList<>();

    public String getHome() {
        return home;
    }

    public String getVisitor() {
        return visitor;
    }

    public String getTime() {
        return time;
    }

    public String getLeague() {
        return league;
    }

    public List<LiveGame> getOddGames() {
        return oddGames;
    }
}
