/*
 * Builds VersionVM instances from a RoomStoryApi provider. get() pulls a repository from the
 * provider on each call, so every call yields a new view model.
 */
package com.solvotor.create.ui.version;

import api.RoomStoryApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VersionVM_Factory implements Factory<VersionVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public VersionVM_Factory(Provider<RoomStoryApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VersionVM get() {
    return newInstance(repositoryProvider.get());
  }

  public static VersionVM_Factory create(Provider<RoomStoryApi> repositoryProvider) {
    return new VersionVM_Factory(repositoryProvider);
  }

  /**
   * Static route that skips the provider, for callers that already hold a repository.
   */
  public static VersionVM newInstance(RoomStoryApi repository) {
    return new VersionVM(repository);
  }
}
