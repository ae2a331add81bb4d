/*
 * Builds CertifiedEntryImpl for Dagger without dependencies, handing out a fresh object on every
 * get() through the static newInstance().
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
public final class EntryConfigFactory implements Factory<CertifiedEntryImpl> {
  @Override
  public CertifiedEntryImpl get() {
    return newInstance();
  }

  // No state is held, so all callers can share one factory instead of allocating their own.
  public static EntryConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CertifiedEntryImpl newInstance() {
    return new CertifiedEntryImpl();
  }

  public static final class InstanceHolder {
    public static final EntryConfigFactory INSTANCE = new EntryConfigFactory();
  }
}
