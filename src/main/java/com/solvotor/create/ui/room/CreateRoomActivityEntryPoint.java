/*
 * Declares the Hilt entry point, installed in the activity component, whose single method injects
 * a CreateRoomActivity's fields once that component exists.
 */
package com.solvotor.create.ui.room;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CreateRoomActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CreateRoomActivityEntryPoint {
  void injectCreateRoomActivity(CreateRoomActivity activity);
}
