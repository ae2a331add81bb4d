/*
 * Supplies OkHttpSseEventSource objects to Dagger. One shared factory instance is kept in a nested
 * holder class. The scope metadata marks it Singleton, yet get() builds a fresh event source on
 * every call.
 */
package com.solvotor.core.network.sse;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class OkHttpSseEventSourceFactory implements Factory<OkHttpSseEventSource> {
  @Override
  public OkHttpSseEventSource get() {
    return newInstance();
  }

  public static OkHttpSseEventSourceFactory create() {
    // The holder class loads only on first access, so INSTANCE is created lazily and only once.
    return SingletonHolder.INSTANCE;
  }

  public static OkHttpSseEventSource newInstance() {
    return new OkHttpSseEventSource();
  }

  public static final class SingletonHolder {
    public static final OkHttpSseEventSourceFactory INSTANCE = new OkHttpSseEventSourceFactory();
  }
}
