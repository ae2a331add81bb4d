/*
 * Entry point in the activity component: Hilt_WorkPostActivity casts its component to this
 * interface and calls injectWorkPostActivity to fill the activity's members.
 */
package com.solvotor.recreation.ui.post;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = WorkPostActivity.class
)
public interface WorkPostActivityEntryPoint {
  void injectWorkPostActivity(WorkPostActivity workPostActivity);
}
