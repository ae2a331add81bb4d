/*
 * Lets the activity-scoped Hilt component expose inject for OtherPersonalActivity, so the activity
 * receives its fields from that component.
 */
package com.solvotor.personal.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = OtherPersonalActivity.class
)
public interface OtherPersonalActivityEntryPoint {
  void inject(OtherPersonalActivity activity);
}
