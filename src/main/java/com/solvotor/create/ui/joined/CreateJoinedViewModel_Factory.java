/*
 * Builds CreateJoinedViewModel from a single RoomStoryApi. get() takes a value from
 * repositoryProvider and passes it to newInstance, which calls the constructor. create() wraps the
 * provider in a new factory.
 */
package com.solvotor.create.ui.joined;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateJoinedViewModel_Factory implements Factory<CreateJoinedViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public CreateJoinedViewModel_Factory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateJoinedViewModel get() {
    // The provider is consulted and a new view model is built on every get() call.
    return newInstance(repositoryProvider.get());
  }

  public static CreateJoinedViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider) {
    return new CreateJoinedViewModel_Factory(repositoryProvider);
  }

  public static CreateJoinedViewModel newInstance(RoomStoryApi repository) {
    return new CreateJoinedViewModel(repository);
  }
}
