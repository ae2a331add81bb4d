/*
 * Supplies the boolean key-set marker for SuggestionVM by delegating to KeyModule.provide, which
 * always returns true. create returns one shared instance.
 */
package com.solvotor.personal.ui.setting.suggestion;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SuggestionVMKeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static SuggestionVMKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return SuggestionVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on first access to InstanceHolder, so create gives back the
   * same object every time.
   */
  public static final class InstanceHolder {
    public static final SuggestionVMKeySet_Factory INSTANCE = new SuggestionVMKeySet_Factory();
  }
}
