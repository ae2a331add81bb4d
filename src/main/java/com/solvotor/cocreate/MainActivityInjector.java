/*
 * Hilt entry point, installed in the activity component, whose inject method fills MainActivity's
 * injected fields when the generated activity code calls it.
 */
package com.solvotor.cocreate;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn(value = ActivityComponent.class)
public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
