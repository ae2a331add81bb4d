/*
 * A Hilt entry point in the activity component through which an InspirationActivity instance has
 * its injected members filled by calling injectActivity.
 */
package com.solvotor.create.ui.inspiration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InspirationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LogOffScreen {
  void injectActivity(InspirationActivity activity);
}
