/*
 * Pairs MyWorksListVM's fully qualified name string with a static field of that type, tying the
 * string key to the class.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MyWorksListVMKeys {
  public static String className = "com.solvotor.personal.ui.center.MyWorksListVM";

  @KeepFieldType
  public static MyWorksListVM viewModel;
}
