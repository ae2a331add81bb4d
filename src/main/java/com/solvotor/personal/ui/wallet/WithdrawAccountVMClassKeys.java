/*
 * Links WithdrawAccountVM's fully qualified name with a field of the same type.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class WithdrawAccountVMClassKeys {
  public static String withdrawAccountVMName = "com.solvotor.personal.ui.wallet.WithdrawAccountVM";

  /**
   * Holds no value; only its declared type matters.
   */
  @KeepFieldType
  public static WithdrawAccountVM withdrawAccountVM;
}
