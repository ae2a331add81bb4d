package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Pairs WithdrawVM with its class name so the shrinker keeps both consistent.
 */
@IdentifierNameString
@DaggerGenerated
public final class WithdrawVMNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static WithdrawVM withdrawVMField;

  /**
   * Must be the exact fully qualified name of WithdrawVM.
   */
  public static String withdrawVMName = "com.solvotor.personal.ui.wallet.WithdrawVM";
}
