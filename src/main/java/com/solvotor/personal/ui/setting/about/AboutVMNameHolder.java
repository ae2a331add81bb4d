/*
 * Pairs AboutVM's fully qualified class name, kept as a string, with a static field of that type
 * so both stay tied to the class.
 */
package com.solvotor.personal.ui.setting.about;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class AboutVMNameHolder {
  @KeepFieldType
  public static AboutVM aboutVM;

  public static String className = "com.solvotor.personal.ui.setting.about.AboutVM";
}
