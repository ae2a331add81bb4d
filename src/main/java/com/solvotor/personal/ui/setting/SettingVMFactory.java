/*
 * Builds SettingVM from a UserService provider. Each get() call asks the provider for a service
 * and passes it to newInstance, so every call returns a new SettingVM. The static create and
 * newInstance helpers let callers build the factory or the view model directly.
 */
package com.solvotor.personal.ui.setting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingVMFactory implements Factory<SettingVM> {
  public final Provider<UserService> repositoryProvider;

  public SettingVMFactory(Provider<UserService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingVM get() {
    return newInstance(repositoryProvider.get());
  }

  public static SettingVMFactory create(Provider<UserService> repositoryProvider) {
    return new SettingVMFactory(repositoryProvider);
  }

  public static SettingVM newInstance(UserService repository) {
    return new SettingVM(repository);
  }
}
