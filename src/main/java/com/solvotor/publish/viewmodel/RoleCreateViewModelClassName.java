package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name for the lazy class-key map.
@IdentifierNameString
@DaggerGenerated
public final class RoleCreateViewModelClassName {
  @KeepFieldType
  public static RoleCreateViewModel instance;

  /**
   * Must equal the view model's full class name; renaming the class without updating this breaks
   * lookup.
   */
  public static String className = "com.solvotor.publish.viewmodel.RoleCreateViewModel";
}
