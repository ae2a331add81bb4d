/*
 * Holds the lazy map key for KeyModule's entry as RecreationViewModel's class name; the typed
 * field keeps that class referenced so the name stays resolvable.
 */
package com.solvotor.recreation.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class RecreationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solvotor.recreation.ui.RecreationViewModel";

  @KeepFieldType
  public static RecreationViewModel keepFieldType;
}
