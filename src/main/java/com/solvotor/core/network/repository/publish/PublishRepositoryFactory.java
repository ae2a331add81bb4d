/*
 * Dagger factory for PublishRepositoryImpl; because construction needs no inputs, one shared
 * factory serves every request.
 */
package com.solvotor.core.network.repository.publish;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PublishRepositoryFactory implements Factory<PublishRepositoryImpl> {
  @Override
  public PublishRepositoryImpl get() {
    // Builds a new PublishRepositoryImpl on each call rather than reusing one.
    return newInstance();
  }

  public static PublishRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PublishRepositoryImpl newInstance() {
    return new PublishRepositoryImpl();
  }

  /**
   * Built lazily on the first create call.
   */
  public static final class InstanceHolder {
    public static final PublishRepositoryFactory INSTANCE = new PublishRepositoryFactory();
  }
}
