/*
 * Top level of the live matches reply: a list of sports.
 */
package com.selmerex.dto.live;

import java.util.ArrayList;
import java.util.List;

public class LiveSportsWrapper {
    private List<LiveSport> sports = new ArrayList<>();

    public List<LiveSport> getSports() {
        return sports;
    }
}
