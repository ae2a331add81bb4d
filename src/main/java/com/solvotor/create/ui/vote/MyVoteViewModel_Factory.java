/*
 * Builds MyVoteViewModel instances for Dagger from a RoomStoryApi provider and a UserService
 * provider, with no qualifiers involved. create only stores the providers. get fetches one value
 * from each provider on every call and passes them to newInstance, which calls the constructor
 * with the repository first.
 */
package com.solvotor.create.ui.vote;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;
import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyVoteViewModel_Factory implements Factory<MyVoteViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> dataSourceProvider;

  public MyVoteViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public MyVoteViewModel get() {
    // No Context is passed here, unlike the create-vote and dialog factories.
    return newInstance(repositoryProvider.get(), dataSourceProvider.get());
  }

  public static MyVoteViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider) {
    return new MyVoteViewModel_Factory(repositoryProvider, dataSourceProvider);
  }

  public static MyVoteViewModel newInstance(RoomStoryApi repository, UserService dataSource) {
    return new MyVoteViewModel(repository, dataSource);
  }
}
