package com.solvotor.create.ui.dynamic;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * A second string reference to the view model class, letting it be matched by name before the
 * class is loaded.
 */
@IdentifierNameString
@DaggerGenerated
public final class DynamicDetailViewModelLookupNames {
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
