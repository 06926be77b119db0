/*
 * One game name listed under a live match's oddGames.
 */
package com.selmerex.dto.live;

public class LiveGame {
    private String gameName;

    public String getGameName() {
        return gameName;
    }
}
