/*
 * Builds LogOffVM from a UserService taken from its provider. get() asks the provider on every
 * call and passes the service to newInstance, so each call yields a new ViewModel; create wraps a
 * given provider in a new factory.
 */
package com.solvotor.personal.ui.setting.off;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LogOffVMFactory implements Factory<LogOffVM> {
  public final Provider<UserService> serviceProvider;

  public LogOffVMFactory(Provider<UserService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LogOffVM get() {
    return newInstance(serviceProvider.get());
  }

  public static LogOffVMFactory create(Provider<UserService> serviceProvider) {
    return new LogOffVMFactory(serviceProvider);
  }

  public static LogOffVM newInstance(UserService service) {
    return new LogOffVM(service);
  }
}
