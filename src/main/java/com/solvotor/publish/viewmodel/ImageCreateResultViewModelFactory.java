/*
 * Builds ImageCreateResultViewModel for Hilt from three providers: a Context, an AiCreationService
 * and an AppConfigApi. create() stores the providers. Each get() pulls one value from every
 * provider and passes them to newInstance, which calls the view model's constructor.
 */
package com.solvotor.publish.viewmodel;

import android.content.Context;

import api.AiCreationService;
import api.AppConfigApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ImageCreateResultViewModelFactory implements Factory<ImageCreateResultViewModel> {
  // The class's qualifier metadata names ApplicationContext, so this Context is the one bound
  // under Hilt's application qualifier.
  public final Provider<Context> contextProvider;

  public final Provider<AiCreationService> repositoryProvider;

  public final Provider<AppConfigApi> serviceProvider;

  public ImageCreateResultViewModelFactory(Provider<Context> contextProvider,
      Provider<AiCreationService> repositoryProvider, Provider<AppConfigApi> serviceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ImageCreateResultViewModel get() {
    // The providers are read in constructor order on each call. This class keeps no instance, so
    // each get() returns a new view model.
    return newInstance(contextProvider.get(), repositoryProvider.get(), serviceProvider.get());
  }

  public static ImageCreateResultViewModelFactory create(Provider<Context> contextProvider,
      Provider<AiCreationService> repositoryProvider, Provider<AppConfigApi> serviceProvider) {
    return new ImageCreateResultViewModelFactory(contextProvider, repositoryProvider, serviceProvider);
  }

  // Calls the constructor directly, with the arguments in the order context, repository, service.
  public static ImageCreateResultViewModel newInstance(Context context,
      AiCreationService repository, AppConfigApi service) {
    return new ImageCreateResultViewModel(context, repository, service);
  }
}
