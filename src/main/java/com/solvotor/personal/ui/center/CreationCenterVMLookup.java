/*
 * Ties the fully qualified name string of CreationCenterVM to a static field of that type, so both
 * refer to one class.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CreationCenterVMLookup {
  public static String className = "com.solvotor.personal.ui.center.CreationCenterVM";

  @KeepFieldType
  public static CreationCenterVM viewModel;
}
