/*
 * Factory for PublishEntryImpl that needs no providers, so get() just forwards to newInstance()
 * and returns an unshared object each time.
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
public final class EntryRecordFactory implements Factory<PublishEntryImpl> {
  @Override
  public PublishEntryImpl get() {
    return newInstance();
  }

  // Every caller receives the same factory, since it has no fields that could differ between uses.
  public static EntryRecordFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PublishEntryImpl newInstance() {
    return new PublishEntryImpl();
  }

  public static final class InstanceHolder {
    public static final EntryRecordFactory INSTANCE = new EntryRecordFactory();
  }
}
