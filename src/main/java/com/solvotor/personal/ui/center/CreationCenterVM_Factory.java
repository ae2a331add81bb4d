/*
 * Builds CreationCenterVM from three providers: RoomStoryApi, UserService and AppConfigApi. get()
 * resolves every provider again on each call and passes the results to newInstance, which calls
 * the constructor in the order repository, helper, entry. The static create method wires the
 * factory from the three providers.
 */
package com.solvotor.personal.ui.center;

import api.AppConfigApi;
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
public final class CreationCenterVM_Factory implements Factory<CreationCenterVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> helperProvider;

  public final Provider<AppConfigApi> entryProvider;

  public CreationCenterVM_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> helperProvider, Provider<AppConfigApi> entryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
    this.entryProvider = entryProvider;
  }

  @Override
  public CreationCenterVM get() {
    // Each call yields a new view model, and the providers are asked in the same order as the
    // constructor's parameters.
    return newInstance(repositoryProvider.get(), helperProvider.get(), entryProvider.get());
  }

  public static CreationCenterVM_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> helperProvider, Provider<AppConfigApi> entryProvider) {
    return new CreationCenterVM_Factory(repositoryProvider, helperProvider, entryProvider);
  }

  /**
   * Callers that already hold the three dependencies can build the view model here without going
   * through any provider.
   */
  public static CreationCenterVM newInstance(RoomStoryApi repository, UserService helper,
      AppConfigApi entry) {
    return new CreationCenterVM(repository, helper, entry);
  }
}
