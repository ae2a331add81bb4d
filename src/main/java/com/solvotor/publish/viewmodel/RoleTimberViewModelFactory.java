/*
 * Builds RoleTimberViewModel for Hilt from an AppConfigApi provider and an AiCreationService
 * provider. create() stores the pair. get() reads one value from each provider and passes them to
 * newInstance, which calls the constructor.
 */
package com.solvotor.publish.viewmodel;

import api.AiCreationService;
import api.AppConfigApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class RoleTimberViewModelFactory implements Factory<RoleTimberViewModel> {
  public final Provider<AppConfigApi> serviceProvider;

  public final Provider<AiCreationService> repositoryProvider;

  public RoleTimberViewModelFactory(Provider<AppConfigApi> serviceProvider,
      Provider<AiCreationService> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RoleTimberViewModel get() {
    // The constructor takes the AppConfigApi first and the AiCreationService second, so swapping
    // the arguments would not compile. Each call makes a new instance, because nothing is kept
    // here.
    return newInstance(serviceProvider.get(), repositoryProvider.get());
  }

  public static RoleTimberViewModelFactory create(Provider<AppConfigApi> serviceProvider,
      Provider<AiCreationService> repositoryProvider) {
    return new RoleTimberViewModelFactory(serviceProvider, repositoryProvider);
  }

  // Calls the constructor directly, with no provider involved.
  public static RoleTimberViewModel newInstance(AppConfigApi service,
      AiCreationService repository) {
    return new RoleTimberViewModel(service, repository);
  }
}
