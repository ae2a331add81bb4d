/*
 * Declares the single method that injects LogOffActivity; because it is installed in
 * ActivityComponent, Hilt_LogOffActivity can cast its component to this type.
 */
package com.solvotor.personal.ui.setting.off;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LogOffActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LogOffActivityEntryPoint {
  void injectLogOffActivity(LogOffActivity logOffActivity);
}
