/*
 * Creates WorkInfoVM for Dagger by taking a RoomStoryApi from the provider on each get() and
 * passing it to newInstance, which calls the constructor.
 */
package com.solvotor.personal.ui.work;

import api.RoomStoryApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WorkInfoVMFactory implements Factory<WorkInfoVM> {
  public final Provider<RoomStoryApi> provider;

  public WorkInfoVMFactory(Provider<RoomStoryApi> provider) {
    this.provider = provider;
  }

  @Override
  public WorkInfoVM get() {
    return newInstance(provider.get());
  }

  public static WorkInfoVMFactory create(Provider<RoomStoryApi> provider) {
    return new WorkInfoVMFactory(provider);
  }

  /**
   * Static so callers can build a WorkInfoVM from an existing RoomStoryApi without going through a
   * factory instance.
   */
  public static WorkInfoVM newInstance(RoomStoryApi roomStoryApi) {
    return new WorkInfoVM(roomStoryApi);
  }
}
