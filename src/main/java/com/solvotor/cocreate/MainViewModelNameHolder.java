/*
 * Holds the same name string and type field as the keep holder, so MainViewModel survives
 * shrinking and its recorded name stays matched.
 */
package com.solvotor.cocreate;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MainViewModelNameHolder {
  public static String className = "com.solvotor.cocreate.MainViewModel";

  @KeepFieldType
  public static MainViewModel mainViewModelType;
}
