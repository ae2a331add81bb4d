/*
 * Declares the hook that Hilt's activity component exposes so that a TeenagerContentActivity
 * instance can have its dependencies filled in.
 */
package com.solvotor.personal.ui.teen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TeenagerContentActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TeenagerContentActivityInjector {
  void inject(TeenagerContentActivity teenagerContentActivity);
}
