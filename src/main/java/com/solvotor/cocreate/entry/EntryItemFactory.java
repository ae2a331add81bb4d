/*
 * Creates PersonalEntryImpl objects, with each call to get() or newInstance() running the no-arg
 * constructor anew.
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
public final class EntryItemFactory implements Factory<PersonalEntryImpl> {
  @Override
  public PersonalEntryImpl get() {
    return newInstance();
  }

  public static EntryItemFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PersonalEntryImpl newInstance() {
    return new PersonalEntryImpl();
  }

  // Nested holder keeps the single factory instance uncreated until its first use, relying on the
  // JVM's lazy, thread-safe class initialization.
  public static final class InstanceHolder {
    public static final EntryItemFactory INSTANCE = new EntryItemFactory();
  }
}
