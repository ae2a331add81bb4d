/*
 * Activity-component entry point through which Hilt_WorkDetailsActivity injects
 * WorkDetailsActivity, after casting the component to this type.
 */
package com.solvotor.recreation.ui.workdetails;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
        topLevelClass = WorkDetailsActivity.class
)
public interface WorkDetailsActivityEntryPoint {
  void injectActivity(WorkDetailsActivity activity);
}
