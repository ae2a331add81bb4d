/*
 * Entry point in the activity component; Hilt_InteractionListActivity.inject casts its component
 * to this type and calls injectInteractionListActivity to fill the activity's navigator fields.
 */
package com.solvotor.message.ui.interaction;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = InteractionListActivity.class
)
@GeneratedEntryPoint
public interface InteractionListActivityEntryPoint {
  void injectInteractionListActivity(InteractionListActivity activity);
}
