/*
 * Supplies the Boolean marker that registers WithdrawVM in Hilt's KeySet-qualified set of view
 * model classes, taking the value from WithdrawVM_HiltModules.KeyModule. One lazily built instance
 * is shared by every caller.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WithdrawVMKeyFactory implements Factory<Boolean> {
  public static final class InstanceHolder {
    /**
     * Built on first access to InstanceHolder, because the JVM initialises the holder class only
     * when it is first used.
     */
    public static final WithdrawVMKeyFactory INSTANCE = new WithdrawVMKeyFactory();
  }

  @Override
  public Boolean get() {
    return provideWithdrawVMKey();
  }

  public static WithdrawVMKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideWithdrawVMKey() {
    return WithdrawVM_HiltModules.KeyModule.provide();
  }
}
