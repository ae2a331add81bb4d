/*
 * Supplies the Boolean entry that Hilt reads, through the HiltViewModelMap.KeySet qualifier, to
 * learn that TransactionVM is one of its view models. One shared instance serves every caller, and
 * the value comes from TransactionVM_HiltModules.KeyModule.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TransactionVMKeyFactory implements Factory<Boolean> {
  public static final class InstanceHolder {
    /**
     * The JVM builds this instance the first time InstanceHolder is touched, so create() allocates
     * lazily without any locking.
     */
    public static final TransactionVMKeyFactory INSTANCE = new TransactionVMKeyFactory();
  }

  @Override
  public Boolean get() {
    return provideTransactionVMKey();
  }

  public static TransactionVMKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideTransactionVMKey() {
    return TransactionVM_HiltModules.KeyModule.provide();
  }
}
