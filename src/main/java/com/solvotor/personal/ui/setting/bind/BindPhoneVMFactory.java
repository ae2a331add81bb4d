/*
 * Dagger factory for BindPhoneVM. get pulls a UserService and an AuthApi from their providers on
 * every call and builds a new view model from them; this class keeps no instance of its own.
 */
package com.solvotor.personal.ui.setting.bind;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AuthApi;
import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BindPhoneVMFactory implements Factory<BindPhoneVM> {
  public final Provider<UserService> userServiceProvider;

  public final Provider<AuthApi> authApiProvider;

  public BindPhoneVMFactory(Provider<UserService> userServiceProvider,
      Provider<AuthApi> authApiProvider) {
    this.userServiceProvider = userServiceProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public BindPhoneVM get() {
    // Arguments follow the constructor's order: user service first, then auth API.
    return newInstance(userServiceProvider.get(), authApiProvider.get());
  }

  public static BindPhoneVMFactory create(Provider<UserService> userServiceProvider,
      Provider<AuthApi> authApiProvider) {
    return new BindPhoneVMFactory(userServiceProvider, authApiProvider);
  }

  /**
   * Static path for callers that already hold both dependencies, bypassing the providers.
   */
  public static BindPhoneVM newInstance(UserService userService, AuthApi authApi) {
    return new BindPhoneVM(userService, authApi);
  }
}
