/*
 * Provides WorkReadNavigatorImpl without inputs, routing get() through the static newInstance() so
 * both paths build a fresh instance the same way.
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
public final class EntryValueFactory implements Factory<WorkReadNavigatorImpl> {
  @Override
  public WorkReadNavigatorImpl get() {
    return newInstance();
  }

  public static EntryValueFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WorkReadNavigatorImpl newInstance() {
    return new WorkReadNavigatorImpl();
  }

  // create() always returns this object; loading the holder class defers its construction until
  // first requested.
  public static final class InstanceHolder {
    public static final EntryValueFactory INSTANCE = new EntryValueFactory();
  }
}
