/*
 * Fetches one match widget offer by building a request path from the match id and passing it, with
 * the NajavaMatch result type, to an ApiClient built from the injected context and preferences.
 */
package com.selmerex.repository.entities;

import android.content.Context;

import com.selmerex.dto.najava.NajavaMatch;
import com.selmerex.internal.update.PreferenceWrapper;

import javax.inject.Inject;

public class WidgetsRepository {

    private final ApiClient api;

    @Inject
    public WidgetsRepository(Context context, PreferenceWrapper preferences) {
        this.api = new ApiClient(context, preferences);
    }

    public NajavaMatch getSingleMatchWidgetOffer(long matchId) {
        return api.get("/widgets/match/" + matchId, NajavaMatch.class);
    }
}
