/*
 * Supplies the Boolean key-set entry for ScanCodeVM. It delegates to KeyModule.provide, so get and
 * provideKey both return true. create hands out one shared instance held in InstanceHolder.
 */
package com.solvotor.personal.ui.scan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ScanCodeVMKeyFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static ScanCodeVMKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return ScanCodeVM_HiltModules.KeyModule.provide();
  }

  /**
   * Java class initialization creates INSTANCE the first time create touches this class, and does
   * so only once, with no locking here.
   */
  public static final class InstanceHolder {
    public static final ScanCodeVMKeyFactory INSTANCE = new ScanCodeVMKeyFactory();
  }
}
