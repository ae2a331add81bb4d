package com.solvotor.create.ui.inspiration;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/* Keeps InspirationViewModel's type and class name so the view model can be looked up by name. */
@IdentifierNameString
@DaggerGenerated
public final class InspirationViewModelNames {
  @KeepFieldType
  public static InspirationViewModel viewModelClass;

  /**
   * Must equal InspirationViewModel's full class name; renaming or moving the class requires
   * updating this string.
   */
  public static String classNameString = "com.solvotor.create.ui.inspiration.InspirationViewModel";
}
