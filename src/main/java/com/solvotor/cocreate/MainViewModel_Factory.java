/*
 * Dagger factory that builds a fresh MainViewModel from four API and service providers each time
 * get() is called, and caches nothing itself.
 */
package com.solvotor.cocreate;

import api.AppConfigApi;
import api.AuthApi;
import api.MessageApi;
import api.UserService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  public final Provider<UserService> repositoryProvider;

  public final Provider<AppConfigApi> serviceProvider;

  public final Provider<AuthApi> storeProvider;

  public final Provider<MessageApi> handlerProvider;

  public MainViewModel_Factory(Provider<UserService> repositoryProvider,
      Provider<AppConfigApi> serviceProvider, Provider<AuthApi> storeProvider,
      Provider<MessageApi> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public MainViewModel get() {
    // Resolves the providers in constructor order (UserService, AppConfigApi, AuthApi,
    // MessageApi). Each provider may build or reuse its value, depending on that binding's scope.
    return newInstance(repositoryProvider.get(), serviceProvider.get(), storeProvider.get(), handlerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<UserService> repositoryProvider,
      Provider<AppConfigApi> serviceProvider, Provider<AuthApi> storeProvider,
      Provider<MessageApi> handlerProvider) {
    return new MainViewModel_Factory(repositoryProvider, serviceProvider, storeProvider, handlerProvider);
  }

  /**
   * Bypasses the providers, so generated code that already holds resolved instances can construct
   * the ViewModel directly. The argument order must match MainViewModel's constructor.
   */
  public static MainViewModel newInstance(UserService repository, AppConfigApi service, AuthApi store,
      MessageApi handler) {
    return new MainViewModel(repository, service, store, handler);
  }
}
