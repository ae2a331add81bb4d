/*
 * Dagger factory producing LoginRepositoryImpl with no dependencies, backed by one shared factory
 * object.
 */
package com.solvotor.core.network.repository.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LoginRepositoryFactory implements Factory<LoginRepositoryImpl> {
  @Override
  public LoginRepositoryImpl get() {
    // Nothing is cached: each get constructs a new LoginRepositoryImpl.
    return newInstance();
  }

  public static LoginRepositoryFactory create() {
    // Returns the holder's instance, loaded lazily when create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static LoginRepositoryImpl newInstance() {
    return new LoginRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final LoginRepositoryFactory INSTANCE = new LoginRepositoryFactory();
  }
}
