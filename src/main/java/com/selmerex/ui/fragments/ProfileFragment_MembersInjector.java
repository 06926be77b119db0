/*
 * A Dagger members injector that fills ProfileFragment's package-visible presenter field. create
 * wraps a provider, and injectMembers takes one presenter from that provider on each call. It then
 * assigns the presenter through the static injectPresenter, which can also be called directly with
 * an existing instance.
 */
package com.selmerex.ui.fragments;

import com.selmerex.ui.presenters.ProfilePresenterDetails;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenterDetails> presenterProvider;

  public ProfileFragment_MembersInjector(Provider<ProfilePresenterDetails> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfilePresenterDetails> presenterProvider) {
    return new ProfileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The provider is asked again on every call, so whether fragments share one presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProfileFragment instance,
      ProfilePresenterDetails presenter) {
    instance.presenter = presenter;
  }
}
