/*
 * Builds CreateRoomVM instances: get() asks the stored provider for a RoomStoryApi on each call
 * and hands it to newInstance, which runs the view model's constructor, while create only wraps
 * the provider and does no lookup.
 */
package com.solvotor.create.ui.room;

import api.RoomStoryApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateRoomVMFactory implements Factory<CreateRoomVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public CreateRoomVMFactory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateRoomVM get() {
    return newInstance(repositoryProvider.get());
  }

  public static CreateRoomVMFactory create(Provider<RoomStoryApi> repositoryProvider) {
    return new CreateRoomVMFactory(repositoryProvider);
  }

  public static CreateRoomVM newInstance(RoomStoryApi repository) {
    // Usable without a provider when a RoomStoryApi is already at hand.
    return new CreateRoomVM(repository);
  }
}
