/*
 * Sport in the live feed grouping its matches; the matches list stays empty when the JSON omits
 * it.
 */
package com.selmerex.dto.live;

import java.util.ArrayList;
import java.util.List;

public class LiveSport {
    private long sportId;
    private String sportName;
    private List<LiveMatch> matches = new ArrayList<>();

    public long getSportId() {
        return sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public List<LiveMatch> getMatches() {
        return matches;
    }
}
