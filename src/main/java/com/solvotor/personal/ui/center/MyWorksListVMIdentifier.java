package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model type and its class name for Dagger's lazy class keys.
@IdentifierNameString
@DaggerGenerated
public final class MyWorksListVMIdentifier {
  /**
   * Only the type of this field matters, not its value.
   */
  @KeepFieldType
  public static MyWorksListVM viewModelRef;

  /**
   * Must equal MyWorksListVM's fully qualified name, including its package.
   */
  public static String className = "com.solvotor.personal.ui.center.MyWorksListVM";
}
