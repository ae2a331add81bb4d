/*
 * Declares the method through which the activity-scoped Hilt component fills AboutActivity's
 * injected members. Hilt_AboutActivity casts its component to this interface and calls the method
 * once.
 */
package com.solvotor.personal.ui.setting.about;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(
    ActivityComponent.class
)
@OriginatingElement(
    topLevelClass = AboutActivity.class
)
@GeneratedEntryPoint
public interface AboutActivityEntryPoint {
  void injectActivity(AboutActivity activity);
}
