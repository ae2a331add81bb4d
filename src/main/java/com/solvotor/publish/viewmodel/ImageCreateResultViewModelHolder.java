/*
 * Holds ImageCreateResultViewModel for Hilt as a typed static field and as its fully qualified
 * class name.
 */
package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ImageCreateResultViewModelHolder {
  @KeepFieldType
  public static ImageCreateResultViewModel viewModelType;

  public static String className = "com.solvotor.publish.viewmodel.ImageCreateResultViewModel";
}
