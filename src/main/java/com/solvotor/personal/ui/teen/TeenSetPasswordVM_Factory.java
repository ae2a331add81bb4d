/*
 * Creates TeenSetPasswordVM objects from a UserService provider that the factory keeps for its
 * whole lifetime. get fetches a UserService and passes it to newInstance.
 */
package com.solvotor.personal.ui.teen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TeenSetPasswordVM_Factory implements Factory<TeenSetPasswordVM> {
  // This provider is queried on every get call, not when the factory is built.
  public final Provider<UserService> userServiceProvider;

  public TeenSetPasswordVM_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public TeenSetPasswordVM get() {
    // Each call builds a new view model around whatever UserService the provider returns at that
    // moment.
    return newInstance(userServiceProvider.get());
  }

  public static TeenSetPasswordVM_Factory create(Provider<UserService> userServiceProvider) {
    return new TeenSetPasswordVM_Factory(userServiceProvider);
  }

  // This static path works when a UserService is already at hand and no provider is needed.
  public static TeenSetPasswordVM newInstance(UserService userService) {
    return new TeenSetPasswordVM(userService);
  }
}
