/*
 * Entry point in the activity component that WithdrawActivity's base uses to ask Dagger to fill
 * its injected fields.
 */
package com.solvotor.personal.ui.wallet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WithdrawActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WithdrawActivityEntryPoint {
  void inject(WithdrawActivity activity);
}
