/*
 * Same pairing as InteractionVMClassKey: keptType keeps InteractionVM referenced and className
 * records its fully qualified name.
 */
package com.solvotor.message.ui.interaction;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class InteractionVMClassKeyHolder {
  @KeepFieldType
  public static InteractionVM keptType;
  public static String className = "com.solvotor.message.ui.interaction.InteractionVM";
}
