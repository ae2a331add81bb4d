/*
 * Builds BlacklistVM instances for Dagger. get takes a UserService from the stored provider and
 * passes it to newInstance, which calls the BlacklistVM constructor; create only wraps a provider.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist;

import api.UserService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BlacklistVM_Factory implements Factory<BlacklistVM> {
  public final Provider<UserService> repositoryProvider;

  public BlacklistVM_Factory(Provider<UserService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BlacklistVM get() {
    // A UserService is requested from the provider on every get, so whether two view models share
    // one depends on that provider's scope, not on this class.
    return newInstance(repositoryProvider.get());
  }

  public static BlacklistVM_Factory create(Provider<UserService> repositoryProvider) {
    return new BlacklistVM_Factory(repositoryProvider);
  }

  public static BlacklistVM newInstance(UserService repository) {
    return new BlacklistVM(repository);
  }
}
