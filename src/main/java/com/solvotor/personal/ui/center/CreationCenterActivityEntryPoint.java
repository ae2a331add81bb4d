/*
 * Declares the injection hook on the activity-scoped Hilt component, through which a
 * CreationCenterActivity instance has its injected fields filled.
 */
package com.solvotor.personal.ui.center;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CreationCenterActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CreationCenterActivityEntryPoint {
  void inject(
      CreationCenterActivity creationCenterActivity);
}
