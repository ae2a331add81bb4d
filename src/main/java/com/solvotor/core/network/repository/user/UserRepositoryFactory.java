/*
 * Dagger factory for UserRepositoryImpl: create hands back a single shared factory and get builds
 * a new repository with no arguments.
 */
package com.solvotor.core.network.repository.user;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UserRepositoryFactory implements Factory<UserRepositoryImpl> {
  @Override
  public UserRepositoryImpl get() {
    return newInstance();
  }

  public static UserRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserRepositoryImpl newInstance() {
    return new UserRepositoryImpl();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when create first touches InstanceHolder.
     */
    public static final UserRepositoryFactory INSTANCE = new UserRepositoryFactory();
  }
}
