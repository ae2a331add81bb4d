/*
 * Pairs WalletVM's fully qualified class name with a field of the same type.
 */
package com.solvotor.personal.ui.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class WalletVMClassKeys {
  public static String walletVMName = "com.solvotor.personal.ui.wallet.WalletVM";

  /**
   * Exists for its type only and is never assigned.
   */
  @KeepFieldType
  public static WalletVM walletVM;
}
