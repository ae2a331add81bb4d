/*
 * Declares the injection hook on the activity-scoped Hilt component that fills the injected fields
 * of a MyWorksListActivity.
 */
package com.solvotor.personal.ui.center;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MyWorksListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MyWorksListActivityEntryPoint {
  void inject(MyWorksListActivity myWorksListActivity);
}
