/*
 * Match-details row that keeps a match id and fetches that match's offer through OfferFeature only
 * when subscribeToMatch is called. Callers subscribe to the returned Observable, and the item
 * never matches a search.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.NewsStory;
import com.selmerex.dto.najava.NajavaMatch;
import com.selmerex.ui.features.OfferFeature;

import rx.Observable;

public class MatchDetailsItem extends NewsItem {

    private final OfferFeature offerFeature;
    private long matchId;

    public MatchDetailsItem(NewsStory story, String category, long matchId, OfferFeature offerFeature) {
        super(story, category, MATCH_DETAILS);
        this.matchId = matchId;
        this.offerFeature = offerFeature;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }

    public Observable<NajavaMatch> subscribeToMatch() {
        return offerFeature.getMatchOffer(matchId);

    }
}
