/*
 * Supplies TeenNavigatorImpl with no dependencies: get() calls newInstance(), which constructs a
 * new navigator on each call and keeps no reference to it.
 */
package com.solvotor.cocreate.entry;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EntryResultFactory implements Factory<TeenNavigatorImpl> {
  @Override
  public TeenNavigatorImpl get() {
    return newInstance();
  }

  public static EntryResultFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeenNavigatorImpl newInstance() {
    return new TeenNavigatorImpl();
  }

  // Holds the lone factory, created lazily when create() first reads INSTANCE.
  public static final class InstanceHolder {
    public static final EntryResultFactory INSTANCE = new EntryResultFactory();
  }
}
