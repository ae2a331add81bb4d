package com.solvotor.create.ui.dynamic;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Names the view model as a string, so its key can be matched without loading the class early.
 */
@IdentifierNameString
@DaggerGenerated
public final class DynamicDetailViewModelNames {
  /**
   * The fully qualified name of the view model class.
   */
  public static String className = "com.solvotor.create.ui.dynamic.DynamicDetailViewModel";

  /**
   * Kept so that the view model class is not stripped.
   */
  @KeepFieldType
  public static DynamicDetailViewModel keptViewModel;
}
