/*
 * Creates RewardViewModel objects for Dagger from three providers, one for each constructor
 * dependency. get reads a value from each provider and passes them to newInstance, which calls the
 * constructor directly. create only wraps the three providers in a new factory. The factory keeps
 * no view model, so each get builds a new one. The field names do not follow the types, so match
 * providers to arguments by type.
 */
package com.solvotor.create.ui.reward;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.RoomStoryApi;
import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RewardViewModel_Factory implements Factory<RewardViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  /**
   * configProvider supplies UserService and serviceProvider supplies AppConfigApi, so match
   * these by type, not by name.
   */
  public final Provider<UserService> configProvider;

  public final Provider<AppConfigApi> serviceProvider;

  public RewardViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> configProvider, Provider<AppConfigApi> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RewardViewModel get() {
    // The arguments follow constructor order: RoomStoryApi, then UserService from configProvider,
    // then AppConfigApi from serviceProvider; swapping the two would not compile, because the
    // types differ.
    return newInstance(repositoryProvider.get(), configProvider.get(), serviceProvider.get());
  }

  public static RewardViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> configProvider, Provider<AppConfigApi> serviceProvider) {
    // Returns a new factory on every call, since each one holds its own set of providers.
    return new RewardViewModel_Factory(repositoryProvider, configProvider, serviceProvider);
  }

  /**
   * The order must match the constructor: RoomStoryApi, UserService, then
   * AppConfigApi.
   */
  public static RewardViewModel newInstance(RoomStoryApi repository, UserService config,
      AppConfigApi service) {
    return new RewardViewModel(repository, config, service);
  }
}
