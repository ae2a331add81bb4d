/*
 * Holds RoomDetailVM's fully qualified class name as a string, next to a typed static field that
 * references the class.
 */
package com.solvotor.create.ui.room;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class RoomDetailVMNameHolder {
  @KeepFieldType
  public static RoomDetailVM viewModelRef;

  public static String name = "com.solvotor.create.ui.room.RoomDetailVM";
}
