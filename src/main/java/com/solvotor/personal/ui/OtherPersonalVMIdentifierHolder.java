package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model type and its class name for Dagger's lazy class keys.
@IdentifierNameString
@DaggerGenerated
public final class OtherPersonalVMIdentifierHolder {
  @KeepFieldType
  public static OtherPersonalVM viewModelRef;

  /**
   * Same string as OtherPersonalVMIdentifier. Both must change together if the view model moves.
   */
  public static String className = "com.solvotor.personal.ui.OtherPersonalVM";
}
