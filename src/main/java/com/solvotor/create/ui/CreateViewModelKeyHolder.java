package com.solvotor.create.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Refers to the view model by its class name.
@DaggerGenerated
@IdentifierNameString
public final class CreateViewModelKeyHolder {
  /**
   * Must equal CreateViewModel's fully qualified name. Renaming the class requires updating this
   * string.
   */
  public static String keyClassName = "com.solvotor.create.ui.CreateViewModel";

  // Keeps a reference to the view model type.
  @KeepFieldType
  public static CreateViewModel viewModelKeyType;
}
