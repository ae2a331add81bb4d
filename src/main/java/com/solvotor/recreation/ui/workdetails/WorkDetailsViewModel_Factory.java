/*
 * Builds WorkDetailsViewModel from a SavedStateHandle, MediaWorkService and UserService. get draws
 * one value from each provider and passes them to newInstance in constructor order, so each call
 * gives a new view model. The empty QualifierMetadata shows that no dependency carries a
 * qualifier.
 */
package com.solvotor.recreation.ui.workdetails;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.MediaWorkService;
import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WorkDetailsViewModel_Factory implements Factory<WorkDetailsViewModel> {
  /**
   * Read once per get, so each view model receives the handle supplied for its own creation.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<MediaWorkService> repositoryProvider;

  public final Provider<UserService> useCaseProvider;

  public WorkDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MediaWorkService> repositoryProvider, Provider<UserService> useCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public WorkDetailsViewModel get() {
    // Argument order is handle, repository, service; all three have distinct types, so a swap
    // would not compile.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), useCaseProvider.get());
  }

  public static WorkDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MediaWorkService> repositoryProvider, Provider<UserService> useCaseProvider) {
    return new WorkDetailsViewModel_Factory(savedStateHandleProvider, repositoryProvider, useCaseProvider);
  }

  public static WorkDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      MediaWorkService repository, UserService userCase) {
    // Usable directly when the three dependencies are already available.
    return new WorkDetailsViewModel(savedStateHandle, repository, userCase);
  }
}
