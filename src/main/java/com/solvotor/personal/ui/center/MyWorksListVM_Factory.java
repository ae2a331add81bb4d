/*
 * Builds MyWorksListVM from a single RoomStoryApi provider. get() resolves the provider on every
 * call and passes the repository to newInstance, which calls the constructor.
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
public final class MyWorksListVM_Factory implements Factory<MyWorksListVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public MyWorksListVM_Factory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyWorksListVM get() {
    // A new view model on each call, so caching is left to whoever calls get().
    return newInstance(repositoryProvider.get());
  }

  public static MyWorksListVM_Factory create(Provider<RoomStoryApi> repositoryProvider) {
    return new MyWorksListVM_Factory(repositoryProvider);
  }

  public static MyWorksListVM newInstance(RoomStoryApi repository) {
    return new MyWorksListVM(repository);
  }
}
