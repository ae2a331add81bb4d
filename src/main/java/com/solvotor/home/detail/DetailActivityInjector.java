/*
 * Declares the entry point through which the activity component injects a DetailActivity.
 * Hilt_DetailActivity.inject casts the component to this type and calls it.
 */
package com.solvotor.home.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DetailActivityInjector {
  void injectDetailActivity(DetailActivity detailActivity);
}
