/*
 * Holds the same RoomDetailVM class-name string and typed reference as RoomDetailVMNameHolder, in
 * a separate holder.
 */
package com.solvotor.create.ui.room;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class RoomDetailVMNameHolderCopy {
  @KeepFieldType
  public static RoomDetailVM viewModelRef;

  public static String name = "com.solvotor.create.ui.room.RoomDetailVM";
}
