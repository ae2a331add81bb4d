/*
 * Dagger factory for HomeRepositoryImpl; the repository takes no constructor arguments, so the
 * factory is stateless and shared.
 */
package com.solvotor.core.network.repository.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class HomeRepositoryFactory implements Factory<HomeRepositoryImpl> {
  @Override
  public HomeRepositoryImpl get() {
    // Delegates to newInstance, so every get returns a distinct HomeRepositoryImpl.
    return newInstance();
  }

  public static HomeRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeRepositoryImpl newInstance() {
    return new HomeRepositoryImpl();
  }

  public static final class InstanceHolder {
    /**
     * Holds the only factory instance returned by create.
     */
    public static final HomeRepositoryFactory INSTANCE = new HomeRepositoryFactory();
  }
}
