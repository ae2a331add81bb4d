/*
 * Builds RoomMemberVM instances: each get() call fetches a RoomStoryApi from the stored provider
 * and passes it to newInstance, which calls the view model's constructor, while create merely
 * wraps the provider without fetching.
 */
package com.solvotor.create.ui.room.member;

import api.RoomStoryApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RoomMemberVMFactory implements Factory<RoomMemberVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public RoomMemberVMFactory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RoomMemberVM get() {
    return newInstance(repositoryProvider.get());
  }

  public static RoomMemberVMFactory create(Provider<RoomStoryApi> repositoryProvider) {
    return new RoomMemberVMFactory(repositoryProvider);
  }

  public static RoomMemberVM newInstance(RoomStoryApi repository) {
    // Lets a caller that already holds a RoomStoryApi skip the provider.
    return new RoomMemberVM(repository);
  }
}
