/*
 * Builds RewardDetailViewModel from one RoomStoryApi provider. get() resolves the provider again
 * on each call and passes the repository to newInstance, which calls the constructor directly.
 */
package com.solvotor.personal.ui.center;

import api.RoomStoryApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RewardDetailViewModel_Factory implements Factory<RewardDetailViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public RewardDetailViewModel_Factory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RewardDetailViewModel get() {
    // Each call returns a new view model, and the repository instance depends on the provider's
    // scope.
    return newInstance(repositoryProvider.get());
  }

  public static RewardDetailViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider) {
    return new RewardDetailViewModel_Factory(repositoryProvider);
  }

  public static RewardDetailViewModel newInstance(RoomStoryApi repository) {
    return new RewardDetailViewModel(repository);
  }
}
