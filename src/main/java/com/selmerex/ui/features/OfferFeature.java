/*
 * Polls the widgets repository for one match's offer every 15 seconds, after a 1-second delay. It
 * emits each result on the main thread until the subscriber unsubscribes.
 */
package com.selmerex.ui.features;

import com.selmerex.dto.najava.NajavaMatch;
import com.selmerex.repository.entities.NewsRepository;
import com.selmerex.repository.entities.WidgetsRepository;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OfferFeature {

    private NewsRepository newsRepository;
    private WidgetsRepository widgetsRepository;

    @Inject
    public OfferFeature(NewsRepository newsRepository, WidgetsRepository widgetsRepository) {
        this.newsRepository = newsRepository;
        this.widgetsRepository = widgetsRepository;
    }

    public Observable<NajavaMatch> getMatchOffer(long matchId) {
        // subscribeOn does not move where the interval ticks fire, so the map runs on interval's
        // computation scheduler.
        return Observable.interval(1, 15, TimeUnit.SECONDS)
                .map(tick -> widgetsRepository.getSingleMatchWidgetOffer(matchId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
