/*
 * One game name listed under an upcoming match's oddsGames.
 */
package com.selmerex.dto.upcoming;

public class UpcomingGame {
    private String gameName;

    public String getGameName() {
        return gameName;
    }
}
