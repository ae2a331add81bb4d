/*
 * Declares the injection method for RewardActivity in ActivityComponent; Hilt_RewardActivity casts
 * its component to this interface and calls the method at most once.
 */
package com.solvotor.create.ui.reward;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RewardActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RewardActivityEntryPoint {
  void injectRewardActivity(RewardActivity activity);
}
