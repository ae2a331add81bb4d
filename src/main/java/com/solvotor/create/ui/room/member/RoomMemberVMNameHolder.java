/*
 * Holds the RoomMemberVM class name in a mutable static string alongside a static field of that
 * type, which starts null.
 */
package com.solvotor.create.ui.room.member;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class RoomMemberVMNameHolder {
  public static String CLASS_NAME = "com.solvotor.create.ui.room.member.RoomMemberVM";

  @KeepFieldType
  public static RoomMemberVM instance;
}
