/*
 * Holds the CreateRoomVM class name in a static string next to a static field of that type, which
 * starts null.
 */
package com.solvotor.create.ui.room;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class CreateRoomVMNameHolder2 {
  public static String CLASS_NAME = "com.solvotor.create.ui.room.CreateRoomVM";

  @KeepFieldType
  public static CreateRoomVM instance;
}
