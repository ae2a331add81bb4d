/*
 * Provides the marker that enters WithdrawAccountVM's class key into the HiltViewModelMap.KeySet
 * map.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WithdrawAccountVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Wraps the boolean from the module method, which is always true.
    return provideWithdrawAccountVMKey();
  }

  public static WithdrawAccountVMKeySetFactory create() {
    // Returns one shared instance because the factory has no inputs.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideWithdrawAccountVMKey() {
    // Reads the value from the module so the two cannot disagree.
    return WithdrawAccountVM_HiltModules.KeyModule.provide();
  }

  /**
   * Defers building INSTANCE until create is first called.
   */
  public static final class InstanceHolder {
    public static final WithdrawAccountVMKeySetFactory INSTANCE = new WithdrawAccountVMKeySetFactory();
  }
}
