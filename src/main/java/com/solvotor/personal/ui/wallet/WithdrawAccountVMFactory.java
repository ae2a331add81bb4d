/*
 * Creates WithdrawAccountVM instances, fetching a UserService from the provider each time.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WithdrawAccountVMFactory implements Factory<WithdrawAccountVM> {
  /**
   * Read on every get, so the provider's scope decides whether instances share one UserService.
   */
  public final Provider<UserService> dependencyProvider;

  public WithdrawAccountVMFactory(Provider<UserService> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public WithdrawAccountVM get() {
    // Always returns a new WithdrawAccountVM; nothing is cached here.
    return newInstance(dependencyProvider.get());
  }

  public static WithdrawAccountVMFactory create(Provider<UserService> dependencyProvider) {
    return new WithdrawAccountVMFactory(dependencyProvider);
  }

  /**
   * Lets callers with a UserService already in hand build the ViewModel directly.
   */
  public static WithdrawAccountVM newInstance(UserService userService) {
    return new WithdrawAccountVM(userService);
  }
}
