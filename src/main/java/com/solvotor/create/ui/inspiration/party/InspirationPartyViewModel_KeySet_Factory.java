/*
 * Provides the key-set entry for InspirationPartyViewModel. get() returns provideKey(), which
 * delegates to KeyModule.provide(), so the value is always true. create() returns one shared
 * instance held by InstanceHolder.
 */
package com.solvotor.create.ui.inspiration.party;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class InspirationPartyViewModel_KeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static InspirationPartyViewModel_KeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return InspirationPartyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE when this nested class is first loaded, which happens on
   * the first create() call.
   */
  public static final class InstanceHolder {
    public static final InspirationPartyViewModel_KeySet_Factory INSTANCE = new InspirationPartyViewModel_KeySet_Factory();
  }
}
