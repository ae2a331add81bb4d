/*
 * Dagger factory that returns RecreationRepositoryImpl objects; the repository has no
 * dependencies, so the factory keeps no fields and is shared through create.
 */
package com.solvotor.core.network.repository.recreation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RecreationRepositoryFactory implements Factory<RecreationRepositoryImpl> {
  @Override
  public RecreationRepositoryImpl get() {
    // Each get yields a new repository; the factory keeps no cached copy.
    return newInstance();
  }

  public static RecreationRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecreationRepositoryImpl newInstance() {
    return new RecreationRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final RecreationRepositoryFactory INSTANCE = new RecreationRepositoryFactory();
  }
}
