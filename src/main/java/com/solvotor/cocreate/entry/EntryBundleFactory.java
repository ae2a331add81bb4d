/*
 * Produces ChatEntryImpl with no inputs; get() and newInstance() both end in the no-arg
 * constructor, and nothing is cached between calls.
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
public final class EntryBundleFactory implements Factory<ChatEntryImpl> {
  @Override
  public ChatEntryImpl get() {
    return newInstance();
  }

  public static EntryBundleFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatEntryImpl newInstance() {
    return new ChatEntryImpl();
  }

  // create() returns this one instance, built by class initialization on first access.
  public static final class InstanceHolder {
    public static final EntryBundleFactory INSTANCE = new EntryBundleFactory();
  }
}
