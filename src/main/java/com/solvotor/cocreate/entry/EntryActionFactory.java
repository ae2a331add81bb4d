/*
 * Dependency-free factory for PersonalNavigatorImpl: get() defers to the static newInstance(),
 * which calls the no-arg constructor, so each call returns a new object.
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
public final class EntryActionFactory implements Factory<PersonalNavigatorImpl> {
  @Override
  public PersonalNavigatorImpl get() {
    return newInstance();
  }

  public static EntryActionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PersonalNavigatorImpl newInstance() {
    return new PersonalNavigatorImpl();
  }

  // Lazy holder: the shared factory is created only when create() first touches INSTANCE.
  public static final class InstanceHolder {
    public static final EntryActionFactory INSTANCE = new EntryActionFactory();
  }
}
