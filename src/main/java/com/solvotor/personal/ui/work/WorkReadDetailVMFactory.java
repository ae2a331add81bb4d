/*
 * Provides WorkReadDetailVM to Dagger: get() reads a RoomStoryApi from the held provider on each
 * call and passes it to newInstance, which runs the WorkReadDetailVM constructor.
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
public final class WorkReadDetailVMFactory implements Factory<WorkReadDetailVM> {
  public final Provider<RoomStoryApi> provider;

  public WorkReadDetailVMFactory(Provider<RoomStoryApi> provider) {
    this.provider = provider;
  }

  @Override
  public WorkReadDetailVM get() {
    return newInstance(provider.get());
  }

  public static WorkReadDetailVMFactory create(Provider<RoomStoryApi> provider) {
    return new WorkReadDetailVMFactory(provider);
  }

  /**
   * Callers that already hold a RoomStoryApi can use this static method directly and skip the
   * provider.
   */
  public static WorkReadDetailVM newInstance(RoomStoryApi roomStoryApi) {
    return new WorkReadDetailVM(roomStoryApi);
  }
}
