package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model type and its class name for Dagger's lazy class keys.
@IdentifierNameString
@DaggerGenerated
public final class OtherPersonalVMIdentifier {
  /**
   * Only the type of this field matters, not its value.
   */
  @KeepFieldType
  public static OtherPersonalVM viewModelRef;

  /**
   * Must equal OtherPersonalVM's fully qualified name.
   */
  public static String className = "com.solvotor.personal.ui.OtherPersonalVM";
}
