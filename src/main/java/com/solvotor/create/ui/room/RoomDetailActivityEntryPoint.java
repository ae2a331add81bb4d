/*
 * Activity-component entry point. Hilt_RoomDetailActivity.inject casts the generated component to
 * this type and calls injectActivity to fill RoomDetailActivity's fields.
 */
package com.solvotor.create.ui.room;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RoomDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RoomDetailActivityEntryPoint {
  void injectActivity(RoomDetailActivity activity);
}
