/*
 * Turns Dagger requests for LoginEntryImpl into plain no-arg construction; nothing is scoped or
 * cached here, so each get() yields a distinct object.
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
public final class EntryStateFactory implements Factory<LoginEntryImpl> {
  @Override
  public LoginEntryImpl get() {
    return newInstance();
  }

  public static EntryStateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginEntryImpl newInstance() {
    return new LoginEntryImpl();
  }

  // Shared stateless factory, built on first access to this nested class.
  public static final class InstanceHolder {
    public static final EntryStateFactory INSTANCE = new EntryStateFactory();
  }
}
