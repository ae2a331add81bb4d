/*
 * Declares the method that injects PublishActivity's members; installed in ActivityComponent, so
 * the activity's Hilt component implements and performs it.
 */
package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PublishActivity.class
)
public interface PublishActivityEntryPoint {
  void injectPublishActivity(PublishActivity publishActivity);
}
