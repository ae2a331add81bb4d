/*
 * Pairs RewardDetailViewModel's fully qualified name as a string with a static field of that type,
 * tying the key to the class.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class RewardDetailViewModelKeys {
  public static String className = "com.solvotor.personal.ui.center.RewardDetailViewModel";

  @KeepFieldType
  public static RewardDetailViewModel viewModel;
}
