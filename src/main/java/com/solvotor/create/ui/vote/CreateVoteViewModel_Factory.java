/*
 * Builds CreateVoteViewModel instances for Dagger from three providers: a RoomStoryApi, a
 * UserService, and a Context that the qualifier metadata marks as the application context. create
 * only wraps the providers in a new factory. get then pulls one value from each provider and
 * passes them to newInstance, which calls the constructor in that same order.
 */
package com.solvotor.create.ui.vote;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;
import api.UserService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class CreateVoteViewModel_Factory implements Factory<CreateVoteViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> dataSourceProvider;

  public final Provider<Context> contextProvider;

  public CreateVoteViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CreateVoteViewModel get() {
    // Every call asks each provider again, so whether two view models share a dependency depends
    // on how that provider is scoped.
    return newInstance(repositoryProvider.get(), dataSourceProvider.get(), contextProvider.get());
  }

  public static CreateVoteViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider, Provider<Context> contextProvider) {
    return new CreateVoteViewModel_Factory(repositoryProvider, dataSourceProvider, contextProvider);
  }

  public static CreateVoteViewModel newInstance(RoomStoryApi repository, UserService dataSource,
      Context context) {
    return new CreateVoteViewModel(repository, dataSource, context);
  }
}
