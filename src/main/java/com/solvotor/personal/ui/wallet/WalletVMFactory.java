/*
 * Builds WalletVM instances, taking a UserService from a provider each time one is requested.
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
public final class WalletVMFactory implements Factory<WalletVM> {
  /**
   * Queried on every get, so whatever scope the provider has decides whether WalletVMs share a
   * UserService.
   */
  public final Provider<UserService> dependencyProvider;

  public WalletVMFactory(Provider<UserService> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public WalletVM get() {
    // A new WalletVM on every call; the factory keeps no instance.
    return newInstance(dependencyProvider.get());
  }

  public static WalletVMFactory create(Provider<UserService> dependencyProvider) {
    return new WalletVMFactory(dependencyProvider);
  }

  /**
   * Static so callers holding a UserService can build a WalletVM without a factory.
   */
  public static WalletVM newInstance(UserService userService) {
    return new WalletVM(userService);
  }
}
