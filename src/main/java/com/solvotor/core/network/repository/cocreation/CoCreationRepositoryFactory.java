/*
 * Dagger factory for CoCreationRepositoryImpl, which needs no dependencies; callers get the shared
 * factory from create and a fresh repository from get or newInstance.
 */
package com.solvotor.core.network.repository.cocreation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CoCreationRepositoryFactory implements Factory<CoCreationRepositoryImpl> {
  @Override
  public CoCreationRepositoryImpl get() {
    // Each call builds a new repository; nothing is cached here.
    return newInstance();
  }

  public static CoCreationRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoCreationRepositoryImpl newInstance() {
    return new CoCreationRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final CoCreationRepositoryFactory INSTANCE = new CoCreationRepositoryFactory();
  }
}
