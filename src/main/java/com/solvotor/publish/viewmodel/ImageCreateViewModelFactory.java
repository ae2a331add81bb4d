/*
 * Creates ImageCreateViewModel instances for injection from three providers: a Context qualified
 * as the application context, an AiCreationService and an AppConfigApi. get() reads each provider
 * once and passes the values to newInstance in that order. create() and newInstance() are static
 * entry points for building the factory or the view model directly.
 */
package com.solvotor.publish.viewmodel;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.AiCreationService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ImageCreateViewModelFactory implements Factory<ImageCreateViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<AiCreationService> repositoryProvider;

  /**
   * Supplies the AppConfigApi passed as the view model's third argument.
   */
  public final Provider<AppConfigApi> secondaryProvider;

  public ImageCreateViewModelFactory(Provider<Context> contextProvider,
      Provider<AiCreationService> repositoryProvider,
      Provider<AppConfigApi> secondaryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public ImageCreateViewModel get() {
    // Builds a fresh view model on each call; only the providers decide whether dependencies are
    // shared.
    return newInstance(contextProvider.get(), repositoryProvider.get(), secondaryProvider.get());
  }

  public static ImageCreateViewModelFactory create(Provider<Context> contextProvider,
      Provider<AiCreationService> repositoryProvider,
      Provider<AppConfigApi> secondaryProvider) {
    return new ImageCreateViewModelFactory(contextProvider, repositoryProvider, secondaryProvider);
  }

  public static ImageCreateViewModel newInstance(Context context,
      AiCreationService repository, AppConfigApi secondary) {
    return new ImageCreateViewModel(context, repository, secondary);
  }
}
