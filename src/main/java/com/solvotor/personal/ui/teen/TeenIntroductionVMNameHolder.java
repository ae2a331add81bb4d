/*
 * Holds TeenIntroductionVM's class name as a string and a static field of that type, which is
 * marked to keep the type.
 */
package com.solvotor.personal.ui.teen;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TeenIntroductionVMNameHolder {
  public static String className = "com.solvotor.personal.ui.teen.TeenIntroductionVM";

  @KeepFieldType
  public static TeenIntroductionVM viewModel;
}
