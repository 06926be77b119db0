/*
 * Dagger factory that builds a new MatchFeature on each get() from the repository and settings
 * feature that its providers supply. create wraps the two providers, and newInstance calls the
 * constructor directly.
 */
package com.selmerex.ui.features;

import com.selmerex.repository.entities.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MatchFeature_Factory implements Factory<MatchFeature> {
  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<ApplicationSettingsFeature> settingsFeatureProvider;

  public MatchFeature_Factory(Provider<MatchRepository> matchRepositoryProvider,
      Provider<ApplicationSettingsFeature> settingsFeatureProvider) {
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.settingsFeatureProvider = settingsFeatureProvider;
  }

  @Override
  public MatchFeature get() {
    // Providers are resolved at get() time rather than in the constructor, so each call uses
    // whatever instances the providers hand out then.
    return newInstance(matchRepositoryProvider.get(), settingsFeatureProvider.get());
  }

  public static MatchFeature_Factory create(
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<ApplicationSettingsFeature> settingsFeatureProvider) {
    return new MatchFeature_Factory(matchRepositoryProvider, settingsFeatureProvider);
  }

  /** Proxies {@link MatchFeature#MatchFeature(MatchRepository, ApplicationSettingsFeature)}. */
  public static MatchFeature newInstance(
      MatchRepository matchRepository, ApplicationSettingsFeature settingsFeature) {
    return new MatchFeature(matchRepository, settingsFeature);
  }
}
