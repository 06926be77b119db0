/*
 * Loads the live and the upcoming match trees, each as one wrapper object mapped from a single
 * GET; requests carry the stored token if one is set.
 */
package com.selmerex.repository.entities;

import android.content.Context;

import com.selmerex.dto.live.LiveSportsWrapper;
import com.selmerex.dto.upcoming.UpcomingMatchesWrapper;
import com.selmerex.internal.update.PreferenceWrapper;

import javax.inject.Inject;

public class MatchRepository {

    private final ApiClient api;

    @Inject
    public MatchRepository(Context context, PreferenceWrapper preferences) {
        this.api = new ApiClient(context, preferences);
    }

    public LiveSportsWrapper getLiveMatches() {
        return api.get("/matches/live", LiveSportsWrapper.class);
    }

    /**
     * Nested days, sports, competitions and matches all come from this one reply.
     */
    public UpcomingMatchesWrapper getUpcomingMatches() {
        return api.get("/matches/upcoming", UpcomingMatchesWrapper.class);
    }
}
