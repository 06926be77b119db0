/*
 * Top of the upcoming reply: days, each holding sports, competitions and matches.
 */
package com.selmerex.dto.upcoming;

import java.util.ArrayList;
import java.util.List;

public class UpcomingMatchesWrapper {
    private List<UpcomingDay> days = new ArrayList<>();

    public List<UpcomingDay> getDays() {
        return days;
    }
}
