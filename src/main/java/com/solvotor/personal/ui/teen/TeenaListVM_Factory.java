/*
 * Creates TeenaListVM objects from a UserService provider that the factory keeps for its whole
 * lifetime. get fetches a UserService and passes it to newInstance.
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
public final class TeenaListVM_Factory implements Factory<TeenaListVM> {
  // This provider is queried on every get call, not when the factory is built.
  public final Provider<UserService> teenaBeanServerProvider;

  public TeenaListVM_Factory(Provider<UserService> teenaBeanServerProvider) {
    this.teenaBeanServerProvider = teenaBeanServerProvider;
  }

  @Override
  public TeenaListVM get() {
    // Each call builds a new view model around whatever UserService the provider returns at that
    // moment.
    return newInstance(teenaBeanServerProvider.get());
  }

  public static TeenaListVM_Factory create(Provider<UserService> teenaBeanServerProvider) {
    return new TeenaListVM_Factory(teenaBeanServerProvider);
  }

  // This static path works when a UserService is already at hand and no provider is needed.
  public static TeenaListVM newInstance(UserService teenaBeanServer) {
    return new TeenaListVM(teenaBeanServer);
  }
}
