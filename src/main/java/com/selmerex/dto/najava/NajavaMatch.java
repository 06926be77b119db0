/*
 * Read-only holder of a match id, the two sides and a time string, with getters only, so values
 * arrive through reflection-based mapping such as Jackson.
 */
package com.selmerex.dto.najava;

/**
 * Offer of one upcoming match.
 */
public class NajavaMatch {
    private long matchId;
    private String home;
    private String visitor;
    private String time;

    public long getMatchId() {
        return matchId;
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
}
