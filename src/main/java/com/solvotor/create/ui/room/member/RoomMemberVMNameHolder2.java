/*
 * Keeps the RoomMemberVM class name as a static string next to a RoomMemberVM-typed static field
 * that starts null.
 */
package com.solvotor.create.ui.room.member;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class RoomMemberVMNameHolder2 {
  public static String CLASS_NAME = "com.solvotor.create.ui.room.member.RoomMemberVM";

  @KeepFieldType
  public static RoomMemberVM instance;
}
