/*
 * Links WithdrawVM's fully qualified name with a field of the same type.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class WithdrawVMClassKeys {
  public static String withdrawVMName = "com.solvotor.personal.ui.wallet.WithdrawVM";

  /**
   * Only its declared type matters; it is never assigned.
   */
  @KeepFieldType
  public static WithdrawVM withdrawVM;
}
