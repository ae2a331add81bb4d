/*
 * Builds RankViewModel instances for Dagger from a RoomStoryApi provider and a UserService
 * provider. create stores the two providers; get asks each provider for a value on every call and
 * passes both to newInstance, which calls the constructor. Whether instances share dependencies
 * therefore depends on the providers supplied.
 */
package com.solvotor.create.ui.web;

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
public final class RankViewModel_Factory implements Factory<RankViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> helperProvider;

  public RankViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public RankViewModel get() {
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static RankViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> helperProvider) {
    return new RankViewModel_Factory(repositoryProvider, helperProvider);
  }

  /**
   * Argument order matches the RankViewModel constructor: repository first, then helper.
   */
  public static RankViewModel newInstance(RoomStoryApi repository, UserService helper) {
    return new RankViewModel(repository, helper);
  }
}
