/*
 * An activity-component entry point. Hilt_ReadingActivity.injectActivity casts its component to
 * this interface and calls its single method to inject a ReadingActivity's members.
 */
package com.solvotor.create.ui.reading;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReadingActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ReadingActivityComponent {
  void injectReadingActivity(ReadingActivity ReadingActivity);
}
