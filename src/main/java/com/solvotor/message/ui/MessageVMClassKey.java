/*
 * Keeps MessageVM's type referenced through keptType, while className holds its fully qualified
 * name as a string key.
 */
package com.solvotor.message.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class MessageVMClassKey {
  @KeepFieldType
  public static MessageVM keptType;
  public static String className = "com.solvotor.message.ui.MessageVM";
}
