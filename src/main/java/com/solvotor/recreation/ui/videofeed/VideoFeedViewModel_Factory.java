/*
 * Builds VideoFeedViewModel from four providers: the application context, MediaWorkService,
 * UserService and AppConfigApi. get takes one value from each provider and passes them in
 * constructor order to newInstance, so every call gives a new view model. create only bundles the
 * providers.
 */
package com.solvotor.recreation.ui.videofeed;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.MediaWorkService;
import api.UserService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class VideoFeedViewModel_Factory implements Factory<VideoFeedViewModel> {
  /**
   * Bound under the ApplicationContext qualifier named in the class's QualifierMetadata.
   */
  public final Provider<Context> contextProvider;

  public final Provider<MediaWorkService> repositoryProvider;

  public final Provider<UserService> settingsProvider;

  public final Provider<AppConfigApi> useCaseProvider;

  public VideoFeedViewModel_Factory(Provider<Context> contextProvider,
      Provider<MediaWorkService> repositoryProvider, Provider<UserService> settingsProvider,
      Provider<AppConfigApi> useCaseProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public VideoFeedViewModel get() {
    // Order is context, repository, settings, useCase; each argument has a distinct type, so a
    // swap would not compile.
    return newInstance(contextProvider.get(), repositoryProvider.get(), settingsProvider.get(), useCaseProvider.get());
  }

  public static VideoFeedViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MediaWorkService> repositoryProvider, Provider<UserService> settingsProvider,
      Provider<AppConfigApi> useCaseProvider) {
    return new VideoFeedViewModel_Factory(contextProvider, repositoryProvider, settingsProvider, useCaseProvider);
  }

  public static VideoFeedViewModel newInstance(Context context, MediaWorkService repository,
      UserService settings, AppConfigApi useCase) {
    // Callable without providers when the four dependencies are already in hand.
    return new VideoFeedViewModel(context, repository, settings, useCase);
  }
}
