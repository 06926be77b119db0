/*
 * Competition within an upcoming sport, naming it and holding its matches, which stay empty when
 * absent from the JSON.
 */
package com.selmerex.dto.upcoming;

import java.util.ArrayList;
import java.util.List;

public class UpcomingCompetition {
    private String competitionName;
    private List<UpcomingMatch> matches = new ArrayList<>();

    public String getCompetitionName() {
        return competitionName;
    }

    public List<UpcomingMatch> getMatches() {
        return matches;
    }
}
