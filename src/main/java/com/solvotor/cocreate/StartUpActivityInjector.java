/*
 * Hilt entry point in the activity component, and its inject method is how StartUpActivity's
 * injected fields get filled.
 */
package com.solvotor.cocreate;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = StartUpActivity.class
)
@GeneratedEntryPoint
@InstallIn(value = ActivityComponent.class)
public interface StartUpActivityInjector {
  void inject(StartUpActivity startUpActivity);
}
