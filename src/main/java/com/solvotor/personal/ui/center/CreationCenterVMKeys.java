/*
 * Pairs CreationCenterVM's fully qualified name as a string with a static field of that type,
 * tying the string key to the class.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CreationCenterVMKeys {
  public static String className = "com.solvotor.personal.ui.center.CreationCenterVM";

  @KeepFieldType
  public static CreationCenterVM viewModel;
}
