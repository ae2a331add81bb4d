/*
 * Holds BlacklistVM's fully qualified class name as a string, alongside a field typed BlacklistVM
 * that @KeepFieldType ties to that class.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class BlacklistVMNames {
  @KeepFieldType
  public static BlacklistVM BlacklistVM;

  public static String className = "com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVM";
}
