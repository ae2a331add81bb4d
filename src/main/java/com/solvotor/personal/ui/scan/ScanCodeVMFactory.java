/*
 * Builds ScanCodeVM from a UserService provider. Each get() call asks the provider for a service
 * and passes it to newInstance, so every call returns a new ScanCodeVM. The static create and
 * newInstance helpers let callers build the factory or the view model directly.
 */
package com.solvotor.personal.ui.scan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ScanCodeVMFactory implements Factory<ScanCodeVM> {
  public final Provider<UserService> repositoryProvider;

  public ScanCodeVMFactory(Provider<UserService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScanCodeVM get() {
    return newInstance(repositoryProvider.get());
  }

  public static ScanCodeVMFactory create(Provider<UserService> repositoryProvider) {
    return new ScanCodeVMFactory(repositoryProvider);
  }

  public static ScanCodeVM newInstance(UserService repository) {
    return new ScanCodeVM(repository);
  }
}
