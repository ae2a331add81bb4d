package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Pairs TransactionVM with its class name so the shrinker keeps both consistent.
 */
@IdentifierNameString
@DaggerGenerated
public final class TransactionVMNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static TransactionVM transactionVMField;

  /**
   * Must match the fully qualified name of TransactionVM exactly.
   */
  public static String transactionVMName = "com.solvotor.personal.ui.wallet.TransactionVM";
}
