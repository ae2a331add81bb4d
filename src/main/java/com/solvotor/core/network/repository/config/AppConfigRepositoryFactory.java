/*
 * Dagger factory that supplies AppConfigRepositoryImpl without dependencies, handing out one
 * shared factory instance while creating a new repository per request.
 */
package com.solvotor.core.network.repository.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppConfigRepositoryFactory implements Factory<AppConfigRepositoryImpl> {
  @Override
  public AppConfigRepositoryImpl get() {
    return newInstance();
  }

  public static AppConfigRepositoryFactory create() {
    // The holder class loads on first use, so the single factory is made lazily and once.
    return InstanceHolder.INSTANCE;
  }

  public static AppConfigRepositoryImpl newInstance() {
    return new AppConfigRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final AppConfigRepositoryFactory INSTANCE = new AppConfigRepositoryFactory();
  }
}
