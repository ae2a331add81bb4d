/*
 * Same shape as LoginViewModelHolder: a static LoginViewModel slot, null until assigned, and the
 * LoginViewModel class name held as a string.
 */
package com.solvotor.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class LoginViewModelHolderAlt {
  @KeepFieldType
  public static LoginViewModel instance;

  public static String className = "com.solvotor.login.LoginViewModel";
}
