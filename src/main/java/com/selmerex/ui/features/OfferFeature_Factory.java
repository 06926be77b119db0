/*
 * Dagger factory that creates a new OfferFeature on each get() from its news and widgets
 * repository providers. create wraps the providers, and newInstance calls the constructor
 * directly.
 */
package com.selmerex.ui.features;

import com.selmerex.repository.entities.NewsRepository;
import com.selmerex.repository.entities.WidgetsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfferFeature_Factory implements Factory<OfferFeature> {
  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<WidgetsRepository> widgetsRepositoryProvider;

  public OfferFeature_Factory(Provider<NewsRepository> newsRepositoryProvider,
      Provider<WidgetsRepository> widgetsRepositoryProvider) {
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.widgetsRepositoryProvider = widgetsRepositoryProvider;
  }

  @Override
  public OfferFeature get() {
    // Both providers are queried on every call, so no OfferFeature instance is cached by this
    // factory.
    return newInstance(newsRepositoryProvider.get(), widgetsRepositoryProvider.get());
  }

  public static OfferFeature_Factory create(Provider<NewsRepository> newsRepositoryProvider,
      Provider<WidgetsRepository> widgetsRepositoryProvider) {
    return new OfferFeature_Factory(newsRepositoryProvider, widgetsRepositoryProvider);
  }

  /**
   * Proxies {@link OfferFeature#OfferFeature(NewsRepository, WidgetsRepository)}.
   */
  public static OfferFeature newInstance(
      NewsRepository newsRepository, WidgetsRepository widgetsRepository) {
    return new OfferFeature(newsRepository, widgetsRepository);
  }
}
