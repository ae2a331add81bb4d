/*
 * Builds MediaAlbumPublishViewModel from three providers: an application context, a
 * MediaWorkService and a SavedStateHandle. The constructor and create only store the providers, so
 * nothing is resolved until get runs. get then pulls one value from each provider and passes them
 * to newInstance in context, repository, handle order. Callers that already hold the three values
 * can call newInstance directly.
 */
package com.solvotor.recreation.ui.images.albumpublish;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.MediaWorkService;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@ScopeMetadata
public final class MediaAlbumPublishViewModel_Factory implements Factory<MediaAlbumPublishViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<MediaWorkService> repositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public MediaAlbumPublishViewModel_Factory(Provider<Context> contextProvider,
      Provider<MediaWorkService> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MediaAlbumPublishViewModel get() {
    // Every call constructs a fresh view model and asks each of the three providers again.
    return newInstance(contextProvider.get(), repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MediaAlbumPublishViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MediaWorkService> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MediaAlbumPublishViewModel_Factory(contextProvider, repositoryProvider, savedStateHandleProvider);
  }

  public static MediaAlbumPublishViewModel newInstance(Context context,
      MediaWorkService repository, SavedStateHandle savedStateHandle) {
    return new MediaAlbumPublishViewModel(context, repository, savedStateHandle);
  }
}
