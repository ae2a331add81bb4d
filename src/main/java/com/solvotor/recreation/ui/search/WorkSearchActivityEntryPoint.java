/*
 * Entry point in the activity component: Hilt_WorkSearchActivity casts its component to this
 * interface and calls injectWorkSearchActivity to fill the activity's members.
 */
package com.solvotor.recreation.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = WorkSearchActivity.class
)
public interface WorkSearchActivityEntryPoint {
  void injectWorkSearchActivity(WorkSearchActivity workSearchActivity);
}
