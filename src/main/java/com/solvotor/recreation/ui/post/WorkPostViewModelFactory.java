/*
 * Builds WorkPostViewModel instances from three providers: a Context, a MediaWorkService and a
 * SavedStateHandle. get() pulls one value from each provider on every call and passes them to
 * newInstance, so each call yields a new view model. The static create() builds the factory, and
 * newInstance builds the view model directly from ready values.
 */
package com.solvotor.recreation.ui.post;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import api.MediaWorkService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata shows that the Context dependency carries the application context
 * qualifier, so it is the application's context rather than an activity's.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WorkPostViewModelFactory implements Factory<WorkPostViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<MediaWorkService> workRepositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public WorkPostViewModelFactory(Provider<Context> contextProvider,
      Provider<MediaWorkService> workRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public WorkPostViewModel get() {
    // The argument order must match WorkPostViewModel's constructor: context, then service, then
    // saved state handle.
    return newInstance(contextProvider.get(), workRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static WorkPostViewModelFactory create(Provider<Context> contextProvider,
      Provider<MediaWorkService> workRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WorkPostViewModelFactory(contextProvider, workRepositoryProvider, savedStateHandleProvider);
  }

  public static WorkPostViewModel newInstance(Context context, MediaWorkService workRepository,
      SavedStateHandle savedStateHandle) {
    return new WorkPostViewModel(context, workRepository, savedStateHandle);
  }
}
