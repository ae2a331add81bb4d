/*
 * Builds InspirationViewModel objects for Dagger from a RoomStoryApi provider. get asks the
 * provider for a repository and passes it to newInstance, which calls the view model's
 * constructor. create wraps a given provider in a new factory.
 */
package com.solvotor.create.ui.inspiration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InspirationViewModel_Factory implements Factory<InspirationViewModel> {
  /**
   * Kept for the life of the factory, this provider is asked again on every get.
   */
  public final Provider<RoomStoryApi> repositoryProvider;

  public InspirationViewModel_Factory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InspirationViewModel get() {
    // Each call returns a new view model; whether the repository is shared depends on the
    // provider.
    return newInstance(repositoryProvider.get());
  }

  public static InspirationViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider) {
    return new InspirationViewModel_Factory(repositoryProvider);
  }

  /**
   * Static so that code holding a repository can build the view model without a factory.
   */
  public static InspirationViewModel newInstance(RoomStoryApi repository) {
    return new InspirationViewModel(repository);
  }
}
