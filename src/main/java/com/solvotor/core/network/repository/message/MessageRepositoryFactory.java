/*
 * Dagger factory building MessageRepositoryImpl, which takes no arguments; create returns one
 * shared factory and get constructs a fresh repository each time.
 */
package com.solvotor.core.network.repository.message;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MessageRepositoryFactory implements Factory<MessageRepositoryImpl> {
  @Override
  public MessageRepositoryImpl get() {
    return newInstance();
  }

  public static MessageRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageRepositoryImpl newInstance() {
    // Static so code can construct the repository without going through a factory instance.
    return new MessageRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final MessageRepositoryFactory INSTANCE = new MessageRepositoryFactory();
  }
}
