/*
 * Pairs SysMessageVM's fully qualified class name string with a static field of that type, marked
 * so the named class is kept.
 */
package com.solvotor.message.ui.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SysMessageVMClassHolder {
  @KeepFieldType
  public static SysMessageVM instance;

  public static String className = "com.solvotor.message.ui.system.SysMessageVM";
}
