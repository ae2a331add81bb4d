/*
 * Supplies the boolean key-set marker for BlacklistVM by delegating to KeyModule.provide, which
 * always returns true. create hands out one shared instance instead of building a new factory on
 * each call.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BlacklistVMKeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static BlacklistVMKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return BlacklistVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when InstanceHolder is first accessed, so every call to create
   * returns that same object.
   */
  public static final class InstanceHolder {
    public static final BlacklistVMKeySet_Factory INSTANCE = new BlacklistVMKeySet_Factory();
  }
}
