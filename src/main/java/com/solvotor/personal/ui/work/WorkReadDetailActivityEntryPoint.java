/*
 * Activity-component entry point that lets Hilt_WorkReadDetailActivity ask Dagger to fill a
 * WorkReadDetailActivity's injected members.
 */
package com.solvotor.personal.ui.work;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WorkReadDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WorkReadDetailActivityEntryPoint {
  void inject(WorkReadDetailActivity activity);
}
