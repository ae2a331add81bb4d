/*
 * Declares the Hilt entry point in the activity component whose one method fills a
 * RoomMemberActivity's injected fields; Hilt_RoomMemberActivity casts its component to this type.
 */
package com.solvotor.create.ui.room.member;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RoomMemberActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RoomMemberActivityEntryPoint {
  void injectRoomMemberActivity(RoomMemberActivity activity);
}
