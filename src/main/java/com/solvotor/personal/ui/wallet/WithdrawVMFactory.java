/*
 * Builds WithdrawVM through its no-argument constructor.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WithdrawVMFactory implements Factory<WithdrawVM> {
  @Override
  public WithdrawVM get() {
    // A fresh WithdrawVM on each call.
    return newInstance();
  }

  public static WithdrawVMFactory create() {
    // With no dependencies, every caller shares one factory instance.
    return InstanceHolder.INSTANCE;
  }

  public static WithdrawVM newInstance() {
    return new WithdrawVM();
  }

  /**
   * Holder class, so INSTANCE is built on first use of create.
   */
  public static final class InstanceHolder {
    public static final WithdrawVMFactory INSTANCE = new WithdrawVMFactory();
  }
}
