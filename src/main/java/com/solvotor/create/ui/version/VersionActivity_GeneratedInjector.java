/*
 * Injector interface installed in the activity component. Hilt_VersionActivity casts its component
 * to this type and calls injectVersionActivity to fill the activity's injected members.
 */
package com.solvotor.create.ui.version;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(
    ActivityComponent.class
)
@OriginatingElement(
    topLevelClass = VersionActivity.class
)
public interface VersionActivity_GeneratedInjector {
  void injectVersionActivity(VersionActivity versionActivity);
}
