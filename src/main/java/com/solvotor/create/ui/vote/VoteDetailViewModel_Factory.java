/*
 * Builds VoteDetailViewModel instances for Dagger from providers of a RoomStoryApi, a UserService
 * and a SavedStateHandle, with no qualifiers. create only stores the three providers. get fetches
 * one value from each provider on every call and passes them to newInstance, which calls the
 * constructor in that order.
 */
package com.solvotor.create.ui.vote;

import androidx.lifecycle.SavedStateHandle;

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
public final class VoteDetailViewModel_Factory implements Factory<VoteDetailViewModel> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> dataSourceProvider;

  /**
   * Supplies the SavedStateHandle given to the view model as its third constructor argument.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public VoteDetailViewModel_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VoteDetailViewModel get() {
    // Each call asks every provider again, so sharing of the repository or service depends on how
    // those providers are scoped.
    return newInstance(repositoryProvider.get(), dataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static VoteDetailViewModel_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> dataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VoteDetailViewModel_Factory(repositoryProvider, dataSourceProvider, savedStateHandleProvider);
  }

  public static VoteDetailViewModel newInstance(RoomStoryApi repository, UserService dataSource,
      SavedStateHandle savedStateHandle) {
    return new VoteDetailViewModel(repository, dataSource, savedStateHandle);
  }
}
