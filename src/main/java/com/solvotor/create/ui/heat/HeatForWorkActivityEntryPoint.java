/*
 * Declares the hook through which the activity component injects a HeatForWorkActivity; the base
 * activity casts its component to this interface and calls it once.
 */
package com.solvotor.create.ui.heat;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HeatForWorkActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HeatForWorkActivityEntryPoint {
  void injectHeatForWorkActivity(HeatForWorkActivity activity);
}
