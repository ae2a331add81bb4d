/*
 * Supplies the true value that places AccountSecurityVM in Hilt's view-model key set. It delegates
 * to the key module, so this factory and the module return the same value.
 */
package com.solvotor.personal.ui.setting.accountsafe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AccountSecurityVMKeySetFactory implements Factory<Boolean> {
  public static AccountSecurityVMKeySetFactory getInstance() {
    return AccountSecurityVMKeySetInstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return AccountSecurityVM_HiltModules.KeyModule.provideAccountSecurityVMKey();
  }

  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  /**
   * Lazy holder: INSTANCE is built when getInstance first loads this class, and JVM class
   * initialization makes that creation thread-safe.
   */
  public static final class AccountSecurityVMKeySetInstanceHolder {
    public static final AccountSecurityVMKeySetFactory INSTANCE = new AccountSecurityVMKeySetFactory();
  }
}
