/*
 * Ties the fully qualified name of TransactionVM to a typed field so the two stay in step.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class TransactionVMClassKeys {
  public static String transactionVMName = "com.solvotor.personal.ui.wallet.TransactionVM";

  /**
   * Kept only for its declared type; it is never assigned.
   */
  @KeepFieldType
  public static TransactionVM transactionVM;
}
