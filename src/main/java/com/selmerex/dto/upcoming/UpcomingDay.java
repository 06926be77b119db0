/*
 * One day of the upcoming reply, grouping matches by sport.
 */
package com.selmerex.dto.upcoming;

import java.util.ArrayList;
import java.util.List;

public class UpcomingDay {
    private List<UpcomingSport> sports = new ArrayList<>();

    public List<UpcomingSport> getSports() {
        return sports;
    }
}
