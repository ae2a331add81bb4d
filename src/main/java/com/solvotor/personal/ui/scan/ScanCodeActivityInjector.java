/*
 * Hilt entry point installed in the activity component. The activity's base class casts its
 * component to this type and calls injectActivity to fill the activity's injected members.
 */
package com.solvotor.personal.ui.scan;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScanCodeActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ScanCodeActivityInjector {
  void injectActivity(ScanCodeActivity activity);
}
