/*
 * Dagger factory for RealNameVM. get asks the provider for a UserService on every call and builds
 * a new view model each time; this class keeps no instance of its own.
 */
package com.solvotor.personal.ui.setting.authentication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RealNameVMFactory implements Factory<RealNameVM> {
  public final Provider<UserService> userServiceProvider;

  public RealNameVMFactory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public RealNameVM get() {
    return newInstance(userServiceProvider.get());
  }

  public static RealNameVMFactory create(Provider<UserService> userServiceProvider) {
    return new RealNameVMFactory(userServiceProvider);
  }

  /**
   * Static path for callers that already hold the service, bypassing the provider.
   */
  public static RealNameVM newInstance(UserService userService) {
    return new RealNameVM(userService);
  }
}
