/*
 * Same pairing as holder A: LogOffVM's field type and class-name string are kept and renamed
 * together by shrinking.
 */
package com.solvotor.personal.ui.setting.off;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class LogOffVMKeyHolderB {
  @KeepFieldType
  public static LogOffVM viewModel;

  public static String className = "com.solvotor.personal.ui.setting.off.LogOffVM";
}
