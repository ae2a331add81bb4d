package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Pairs the view model class with its name so the shrinker can keep them in step.
 */
@IdentifierNameString
@DaggerGenerated
public final class WithdrawAccountVMNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static WithdrawAccountVM withdrawAccountVMField;

  /**
   * The shrinker rewrites this string when it renames the class, so it must name the class exactly
   * as declared.
   */
  public static String withdrawAccountVMName = "com.solvotor.personal.ui.wallet.WithdrawAccountVM";
}
