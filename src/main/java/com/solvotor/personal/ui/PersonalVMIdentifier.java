package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model type and its class name for Dagger's lazy class keys.
@IdentifierNameString
@DaggerGenerated
public final class PersonalVMIdentifier {
  @KeepFieldType
  public static PersonalVM personalVMRef;

  /**
   * Must equal PersonalVM's fully qualified name.
   */
  public static String className = "com.solvotor.personal.ui.PersonalVM";
}
