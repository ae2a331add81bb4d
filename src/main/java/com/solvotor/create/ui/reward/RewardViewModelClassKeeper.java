/*
 * Pairs RewardViewModel's class name string with a static field of that type under keep
 * annotations; nothing here assigns instance, so it stays null.
 */
package com.solvotor.create.ui.reward;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class RewardViewModelClassKeeper {
  public static String className = "com.solvotor.create.ui.reward.RewardViewModel";

  @KeepFieldType
  public static RewardViewModel instance;
}
