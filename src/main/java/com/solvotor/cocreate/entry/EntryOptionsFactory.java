/*
 * Stateless factory yielding a new MainEntryImpl per call; the static newInstance() lets callers
 * build one without a factory object.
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
public final class EntryOptionsFactory implements Factory<MainEntryImpl> {
  @Override
  public MainEntryImpl get() {
    return newInstance();
  }

  public static EntryOptionsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainEntryImpl newInstance() {
    return new MainEntryImpl();
  }

  // Only instance ever handed out by create(), initialized on first access to the holder.
  public static final class InstanceHolder {
    public static final EntryOptionsFactory INSTANCE = new EntryOptionsFactory();
  }
}
