package com.solvotor.personal.ui.work;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Aligns WorkInfoVM's type and name through code shrinking.
 */
@IdentifierNameString
@DaggerGenerated
public final class WorkInfoVMKeepNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static WorkInfoVM workInfoVMField;

  /**
   * Must stay the exact fully qualified name of WorkInfoVM.
   */
  public static String workInfoVMName = "com.solvotor.personal.ui.work.WorkInfoVM";
}
