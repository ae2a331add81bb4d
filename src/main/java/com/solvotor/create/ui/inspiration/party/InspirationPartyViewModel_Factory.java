/*
 * Builds InspirationPartyViewModel from a MediaWorkService and a RoomStoryApi. get() reads one
 * value from each provider and passes both to newInstance, which calls the constructor. create()
 * wraps the two providers in a new factory.
 */
package com.solvotor.create.ui.inspiration.party;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.MediaWorkService;
import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InspirationPartyViewModel_Factory implements Factory<InspirationPartyViewModel> {
  public final Provider<MediaWorkService> firstProvider;

  public final Provider<RoomStoryApi> secondProvider;

  public InspirationPartyViewModel_Factory(Provider<MediaWorkService> firstProvider,
      Provider<RoomStoryApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public InspirationPartyViewModel get() {
    // Argument order must match the constructor: firstProvider supplies the MediaWorkService and
    // secondProvider supplies the RoomStoryApi.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static InspirationPartyViewModel_Factory create(
      Provider<MediaWorkService> firstProvider, Provider<RoomStoryApi> secondProvider) {
    return new InspirationPartyViewModel_Factory(firstProvider, secondProvider);
  }

  /**
   * Calls the constructor directly with dependencies already obtained, without going through the
   * providers.
   */
  public static InspirationPartyViewModel newInstance(MediaWorkService mediaWorkService,
      RoomStoryApi roomStoryApi) {
    return new InspirationPartyViewModel(mediaWorkService, roomStoryApi);
  }
}
