/*
 * Holds TeenaListVM's class name as a string and a static field of that type, which is marked to
 * keep the type.
 */
package com.solvotor.personal.ui.teen;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TeenaListVMKeyHolder {
  public static String className = "com.solvotor.personal.ui.teen.TeenaListVM";

  @KeepFieldType
  public static TeenaListVM viewModel;
}
