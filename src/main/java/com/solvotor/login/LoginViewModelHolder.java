/*
 * Holds a static LoginViewModel slot, null until something assigns it, and the fully qualified
 * LoginViewModel class name as a plain string.
 */
package com.solvotor.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class LoginViewModelHolder {
  @KeepFieldType
  public static LoginViewModel instance;

  public static String className = "com.solvotor.login.LoginViewModel";
}
