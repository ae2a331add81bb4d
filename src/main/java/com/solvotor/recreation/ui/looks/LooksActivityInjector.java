/*
 * Declares the Hilt activity-component entry point whose injectActivity call fills LooksActivity's
 * injected fields.
 */
package com.solvotor.recreation.ui.looks;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LooksActivity.class
)
public interface LooksActivityInjector {
  void injectActivity(LooksActivity looksActivity);
}
