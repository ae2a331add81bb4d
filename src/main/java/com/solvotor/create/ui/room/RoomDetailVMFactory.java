/*
 * Builds RoomDetailVM from a RoomStoryApi and a UserService. The factory holds providers and reads
 * both on every get. Because newInstance always calls the constructor, each get returns a new view
 * model. newInstance also lets callers build one directly from values they already have.
 */
package com.solvotor.create.ui.room;

import api.RoomStoryApi;
import api.UserService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RoomDetailVMFactory implements Factory<RoomDetailVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> useCaseProvider;

  public RoomDetailVMFactory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> useCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public RoomDetailVM get() {
    // The repository provider is read before the use-case provider. Whether those dependencies are
    // shared depends on how the providers are scoped.
    return newInstance(repositoryProvider.get(), useCaseProvider.get());
  }

  public static RoomDetailVMFactory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> useCaseProvider) {
    return new RoomDetailVMFactory(repositoryProvider, useCaseProvider);
  }

  public static RoomDetailVM newInstance(RoomStoryApi repository, UserService useCase) {
    return new RoomDetailVM(repository, useCase);
  }
}
