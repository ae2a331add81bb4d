/*
 * Declares the hook through which the activity component injects a DynamicDetailActivity; the base
 * activity casts its component to this interface and calls it once.
 */
package com.solvotor.create.ui.dynamic;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DynamicDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DynamicDetailActivityEntryPoint {
  void injectDynamicDetailActivity(DynamicDetailActivity activity);
}
