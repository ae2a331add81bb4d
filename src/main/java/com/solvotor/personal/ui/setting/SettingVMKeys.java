/*
 * Keeps SettingVM's fully qualified class name as a string beside a static field typed SettingVM;
 * nothing in this code assigns that field.
 */
package com.solvotor.personal.ui.setting;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class SettingVMKeys {
  public static String className = "com.solvotor.personal.ui.setting.SettingVM";

  @KeepFieldType
  public static SettingVM settingVMHolder;
}
