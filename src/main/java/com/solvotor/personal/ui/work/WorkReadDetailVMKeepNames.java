package com.solvotor.personal.ui.work;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Keeps the shrinker's view of WorkReadDetailVM's type and name aligned.
 */
@IdentifierNameString
@DaggerGenerated
public final class WorkReadDetailVMKeepNames {
  // Keeps the view model type and its class name through code shrinking.
  @KeepFieldType
  public static WorkReadDetailVM workReadDetailVMField;

  /**
   * Must stay equal to the fully qualified name of WorkReadDetailVM.
   */
  public static String workReadDetailVMName = "com.solvotor.personal.ui.work.WorkReadDetailVM";
}
