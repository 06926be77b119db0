/*
 * Dagger factory for NewsFeature. It stores five providers: the news and category repositories,
 * the offer feature, the preference wrapper and the application settings. On each get() it
 * resolves them and passes them, in that order, to the NewsFeature constructor through
 * newInstance. The static create method builds the factory from those providers.
 */
package com.selmerex.ui.features;

import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.repository.entities.CategoryRepository;
import com.selmerex.repository.entities.NewsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsFeature_Factory implements Factory<NewsFeature> {
  private final Provider<NewsRepository> repositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<OfferFeature> offerFeatureProvider;

  private final Provider<PreferenceWrapper> prefsProvider;

  private final Provider<ApplicationSettingsFeature> settingsFeatureProvider;

  public NewsFeature_Factory(Provider<NewsRepository> repositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<OfferFeature> offerFeatureProvider, Provider<PreferenceWrapper> prefsProvider,
      Provider<ApplicationSettingsFeature> settingsFeatureProvider) {
    this.repositoryProvider = repositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.offerFeatureProvider = offerFeatureProvider;
    this.prefsProvider = prefsProvider;
    this.settingsFeatureProvider = settingsFeatureProvider;
  }

  @Override
  public NewsFeature get() {
    // The argument order must match the constructor's parameter order. The providers are resolved
    // again on every get(), so whether the dependencies are shared is decided by the providers,
    // not here.
    return newInstance(
        repositoryProvider.get(),
        categoryRepositoryProvider.get(),
        offerFeatureProvider.get(),
        prefsProvider.get(),
        settingsFeatureProvider.get());
  }

  public static NewsFeature_Factory create(
      Provider<NewsRepository> repositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<OfferFeature> offerFeatureProvider, Provider<PreferenceWrapper> prefsProvider,
      Provider<ApplicationSettingsFeature> settingsFeatureProvider) {
    return new NewsFeature_Factory(
        repositoryProvider,
        categoryRepositoryProvider,
        offerFeatureProvider,
        prefsProvider,
        settingsFeatureProvider);
  }

  /**
   * Proxies {@link NewsFeature#NewsFeature(NewsRepository, CategoryRepository, OfferFeature,
   * PreferenceWrapper, ApplicationSettingsFeature)}.
   */
  public static NewsFeature newInstance(
      NewsRepository repository,
      CategoryRepository categoryRepository,
      OfferFeature offerFeature,
      PreferenceWrapper prefs,
      ApplicationSettingsFeature settingsFeature) {
    // Constructs directly with no caching, so every call returns a new NewsFeature.
    return new NewsFeature(
        repository, categoryRepository, offerFeature, prefs, settingsFeature);
  }
}
