package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name for the lazy class-key map.
@IdentifierNameString
@DaggerGenerated
public final class RoleModelViewModelClassName {
  @KeepFieldType
  public static RoleModelViewModel instance;

  /**
   * Must equal RoleModelViewModel's full name; renaming the class without this breaks lookup.
   */
  public static String className = "com.solvotor.publish.viewmodel.RoleModelViewModel";
}
