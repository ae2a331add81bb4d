package com.solvotor.personal.ui.work;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Pairs WorkReadDetailVM with its class name so the shrinker keeps both consistent.
 */
@IdentifierNameString
@DaggerGenerated
public final class WorkReadDetailVMNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static WorkReadDetailVM workReadDetailVMField;

  /**
   * Must match the fully qualified name of WorkReadDetailVM exactly.
   */
  public static String workReadDetailVMName = "com.solvotor.personal.ui.work.WorkReadDetailVM";
}
