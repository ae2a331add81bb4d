/*
 * Ties the fully qualified name string of RewardDetailViewModel to a static field of that type, so
 * both name one class.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class RewardDetailViewModelLookup {
  public static String className = "com.solvotor.personal.ui.center.RewardDetailViewModel";

  @KeepFieldType
  public static RewardDetailViewModel viewModel;
}
