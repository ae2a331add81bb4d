package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name for the lazy class-key map.
@IdentifierNameString
@DaggerGenerated
public final class ImageCreateViewModelClassName {
  @KeepFieldType
  public static ImageCreateViewModel instance;

  /**
   * Must match ImageCreateViewModel's full name; a mismatch breaks the lazy key lookup.
   */
  public static String className = "com.solvotor.publish.viewmodel.ImageCreateViewModel";
}
