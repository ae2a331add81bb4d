/*
 * Builds VoteDialogViewModel instances for Dagger from three providers: a RoomStoryApi, a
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
public final class VoteDialogViewModel_Factory implements Factory<VoteDialogViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> dataSourceProvider;

  public final Provider<Context> contextProvider;

  public VoteDialogViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VoteDialogViewModel get() {
    // Every call asks each provider again, so whether two view models share a dependency depends
    // on how that provider is scoped.
    return newInstance(repositoryProvider.get(), dataSourceProvider.get(), contextProvider.get());
  }

  public static VoteDialogViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider, Provider<Context> contextProvider) {
    return new VoteDialogViewModel_Factory(repositoryProvider, dataSourceProvider, contextProvider);
  }

  public static VoteDialogViewModel newInstance(RoomStoryApi repository, UserService dataSource,
      Context context) {
    return new VoteDialogViewModel(repository, dataSource, context);
  }
}
