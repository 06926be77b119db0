/*
 * Polls MatchRepository on fixed intervals for live and upcoming matches and flattens each
 * response into a list of adapter items. Each sport becomes a SportHeaderItem followed by one
 * LiveMatchItem per match, and every match item is tagged with its sport id. The image prefix from
 * application settings is normalised once in the constructor and set on every sport header. Both
 * streams repeat until unsubscribed and deliver their lists on the main thread.
 */
package com.selmerex.ui.features;

import com.selmerex.dto.live.LiveMatch;
import com.selmerex.dto.live.LiveSport;
import com.selmerex.dto.upcoming.UpcomingCompetition;
import com.selmerex.dto.upcoming.UpcomingMatch;
import com.selmerex.dto.upcoming.UpcomingSport;
import com.selmerex.repository.entities.MatchRepository;
import com.selmerex.ui.adapters.items.LiveMatchItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.adapters.items.SectionHeaderItem;
import com.selmerex.ui.adapters.items.SportHeaderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MatchFeature {

    private MatchRepository matchRepository;
    private ApplicationSettingsFeature settingsFeature;
    private String imagePrefix;

    @Inject
    public MatchFeature(MatchRepository matchRepository, ApplicationSettingsFeature settingsFeature) {
        this.matchRepository = matchRepository;
        this.settingsFeature = settingsFeature;
        imagePrefix = settingsFeature.getSettings().getImagePrefix();
        if (!imagePrefix.startsWith("https://")) {
            imagePrefix = "https://" + imagePrefix;
        }
    }

    /**
     * The first poll comes after 1 second, then every 10 seconds, or every 20 when a non-null
     * header item is collapsed; a null item gives 10. The period is fixed when this method is
     * called, so a later expand or collapse needs a new subscription. With no subscribeOn, the
     * repository call runs on interval's default computation scheduler.
     */
    public Observable<List<NewsItem>> loadLiveMatches(SectionHeaderItem item) {
        return Observable
                .interval(
                        1,
                        item != null && !item.isExpanded() ? 20 : 10,
                        TimeUnit.SECONDS
                )
                .map(tick -> matchRepository.getLiveMatches())
                .map(liveSportsWrapper -> {
                    List<NewsItem> liveMatches = new ArrayList<>();
                    for (LiveSport sport : liveSportsWrapper.getSports()) {
                        SportHeaderItem sportHeaderItem = new SportHeaderItem(sport);
                        sportHeaderItem.setImagePrefix(imagePrefix);
                        liveMatches.add(sportHeaderItem);
                        for (LiveMatch match : sport.getMatches()) {
                            LiveMatchItem liveMatchItem = new LiveMatchItem(match);
                            liveMatchItem.setSportId(sport.getSportId());
                            liveMatches.add(liveMatchItem);
                        }
                    }
                    return liveMatches;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Polls every 60 seconds after a 1-second delay and uses only the first day of the response.
     * An empty day list makes get(0) throw, which ends the stream with an error.
     */
    public Observable<List<NewsItem>> loadUpcomingMatches() {
        return Observable.interval(1, 60, TimeUnit.SECONDS)
                .map(tick -> matchRepository.getUpcomingMatches().getDays().get(0))
                .map(upcomingSportsWrapper -> {
                    List<NewsItem> upcomingMatches = new ArrayList<>();
                    for (UpcomingSport sport : upcomingSportsWrapper.getSports()) {
                        SportHeaderItem sportHeaderItem = new SportHeaderItem(sport);
                        sportHeaderItem.setImagePrefix(imagePrefix);
                        upcomingMatches.add(sportHeaderItem);
                        for (UpcomingCompetition competition : sport.getCompetitions()) {
                            for (UpcomingMatch match : competition.getMatches()) {
                                LiveMatchItem liveMatchItem = new LiveMatchItem(match);
                                liveMatchItem.setSportId(sport.getSportId());
                                // Upcoming items also carry their competition name as the league,
                                // and the matches of all the sport's competitions are flattened
                                // under one sport header.
                                liveMatchItem.setLeague(competition.getCompetitionName());
                                upcomingMatches.add(liveMatchItem);
                            }
                        }
                    }
                    return upcomingMatches;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
