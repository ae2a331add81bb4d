/*
 * Builds PublishEntranceViewModel for Hilt from a UserService provider and an AppConfigApi
 * provider. create() stores both providers. get() reads each provider once and passes the values
 * to newInstance, which calls the view model's constructor.
 */
package com.solvotor.publish.viewmodel;

import api.AppConfigApi;
import api.UserService;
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
public final class PublishEntranceViewModelFactory implements Factory<PublishEntranceViewModel> {
  public final Provider<UserService> navigatorProvider;

  public final Provider<AppConfigApi> serviceProvider;

  public PublishEntranceViewModelFactory(Provider<UserService> navigatorProvider,
      Provider<AppConfigApi> serviceProvider) {
    this.navigatorProvider = navigatorProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PublishEntranceViewModel get() {
    // This class holds no instance, so every call builds a new view model. Whether the UserService
    // or AppConfigApi is reused depends on how those providers are bound.
    return newInstance(navigatorProvider.get(), serviceProvider.get());
  }

  public static PublishEntranceViewModelFactory create(Provider<UserService> navigatorProvider,
      Provider<AppConfigApi> serviceProvider) {
    return new PublishEntranceViewModelFactory(navigatorProvider, serviceProvider);
  }

  // The first argument is the UserService and the second the AppConfigApi, matching the
  // constructor.
  public static PublishEntranceViewModel newInstance(UserService navigator, AppConfigApi service) {
    return new PublishEntranceViewModel(navigator, service);
  }
}
