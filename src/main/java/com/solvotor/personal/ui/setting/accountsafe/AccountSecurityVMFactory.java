/*
 * Builds AccountSecurityVM for Dagger from a UserService and an AppConfigApi, each read from its
 * own provider at creation time.
 */
package com.solvotor.personal.ui.setting.accountsafe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountSecurityVMFactory implements Factory<AccountSecurityVM> {
  public final Provider<UserService> serviceProvider;

  /**
   * Named repositoryProvider, but it supplies the AppConfigApi that becomes the view model's
   * second constructor argument.
   */
  public final Provider<AppConfigApi> repositoryProvider;

  public AccountSecurityVMFactory(Provider<UserService> serviceProvider,
      Provider<AppConfigApi> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountSecurityVM get() {
    // Both providers are read on every call, in argument order, and a new AccountSecurityVM is
    // built each time.
    return newInstance(serviceProvider.get(), repositoryProvider.get());
  }

  public static AccountSecurityVMFactory create(Provider<UserService> serviceProvider,
      Provider<AppConfigApi> repositoryProvider) {
    return new AccountSecurityVMFactory(serviceProvider, repositoryProvider);
  }

  /**
   * Static path for callers that already hold both dependencies.
   */
  public static AccountSecurityVM newInstance(UserService service, AppConfigApi repository) {
    return new AccountSecurityVM(service, repository);
  }
}
