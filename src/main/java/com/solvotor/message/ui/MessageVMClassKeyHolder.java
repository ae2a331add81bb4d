/*
 * Same pairing as MessageVMClassKey: keptType keeps MessageVM referenced and className records its
 * fully qualified name.
 */
package com.solvotor.message.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class MessageVMClassKeyHolder {
  @KeepFieldType
  public static MessageVM keptType;
  public static String className = "com.solvotor.message.ui.MessageVM";
}
