/*
 * Pairs AccountSecurityVM's fully qualified class name, as a string, with a static field of that
 * type so both stay tied to the class.
 */
package com.solvotor.personal.ui.setting.accountsafe;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class AccountSecurityVMNameHolder {
  @KeepFieldType
  public static AccountSecurityVM accountSecurityVM;

  public static String className = "com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVM";
}
