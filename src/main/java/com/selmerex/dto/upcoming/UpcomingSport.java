/*
 * Sport within an upcoming day, identified by id and name, holding the competitions whose matches
 * it lists.
 */
package com.selmerex.dto.upcoming;

import java.util.ArrayList;
import java.util.List;

public class UpcomingSport {
    private long sportId;
    private String sportName;
    private List<UpcomingCompetition> competitions = new ArrayList<>();

    public long getSportId() {
        return sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public List<UpcomingCompetition> getCompetitions() {
        return competitions;
    }
}
