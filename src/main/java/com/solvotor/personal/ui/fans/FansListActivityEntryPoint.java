/*
 * Entry point installed in the activity component. Hilt_FansListActivity casts its component to
 * this type and calls the method once to fill FansListActivity's injected fields.
 */
package com.solvotor.personal.ui.fans;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = FansListActivity.class)
@GeneratedEntryPoint
public interface FansListActivityEntryPoint {
    void injectFansListActivity(FansListActivity FansListActivity);
}
