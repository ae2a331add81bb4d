package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name for the lazy class-key map.
@IdentifierNameString
@DaggerGenerated
public final class ImageCreateViewModelClassNameAlt {
  /**
   * Keeps the ImageCreateViewModel type from being stripped while it is referenced only by name.
   */
  @KeepFieldType
  public static ImageCreateViewModel instance;

  public static String className = "com.solvotor.publish.viewmodel.ImageCreateViewModel";
}
