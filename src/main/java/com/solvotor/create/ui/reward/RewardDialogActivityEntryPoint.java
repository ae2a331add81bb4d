/*
 * Declares the injection method for RewardDialogActivity in ActivityComponent;
 * Hilt_RewardDialogActivity casts its component to this interface and calls it at most once per
 * activity.
 */
package com.solvotor.create.ui.reward;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RewardDialogActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RewardDialogActivityEntryPoint {
  void injectRewardDialogActivity(RewardDialogActivity activity);
}
