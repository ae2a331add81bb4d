package com.solvotor.personal.ui.work;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Pairs WorkInfoVM with its class name so the shrinker keeps both consistent.
 */
@IdentifierNameString
@DaggerGenerated
public final class WorkInfoVMNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static WorkInfoVM workInfoVMField;

  /**
   * Must match the fully qualified name of WorkInfoVM exactly.
   */
  public static String workInfoVMName = "com.solvotor.personal.ui.work.WorkInfoVM";
}
