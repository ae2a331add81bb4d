/*
 * Builds CreateRecommendViewModel objects for Dagger. The factory keeps one provider per
 * dependency. Each get call reads a value from both providers and hands them to newInstance, which
 * runs the constructor. create wraps two providers in a new factory. No view model is cached here,
 * so each get constructs a new one.
 */
package com.solvotor.create.ui.recommend;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateRecommendViewModel_Factory implements Factory<CreateRecommendViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<AppConfigApi> serviceProvider;

  public CreateRecommendViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<AppConfigApi> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CreateRecommendViewModel get() {
    // The providers are read in constructor order, and they are read on every call, so a
    // provider's own scope decides whether the same RoomStoryApi or AppConfigApi object is reused.
    return newInstance(repositoryProvider.get(), serviceProvider.get());
  }

  public static CreateRecommendViewModel_Factory create(
      Provider<RoomStoryApi> repositoryProvider,
      Provider<AppConfigApi> serviceProvider) {
    // Returns a new factory on each call, unlike the key-set factory's singleton, because each
    // factory holds its own providers.
    return new CreateRecommendViewModel_Factory(repositoryProvider, serviceProvider);
  }

  /**
   * The argument order must match the view model constructor: RoomStoryApi first, then
   * AppConfigApi.
   */
  public static CreateRecommendViewModel newInstance(RoomStoryApi repository,
      AppConfigApi service) {
    return new CreateRecommendViewModel(repository, service);
  }
}
