/*
 * Pairs the CreateRoomVM class name, kept as a mutable static string, with a static field of that
 * type that starts null.
 */
package com.solvotor.create.ui.room;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class CreateRoomVMNameHolder {
  public static String CLASS_NAME = "com.solvotor.create.ui.room.CreateRoomVM";

  @KeepFieldType
  public static CreateRoomVM instance;
}
