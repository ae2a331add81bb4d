/*
 * Declares the method WithdrawAccountActivity's Hilt base uses to have the activity component
 * inject it.
 */
package com.solvotor.personal.ui.wallet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WithdrawAccountActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WithdrawAccountActivityInjector {
  /**
   * Invoked from injectMembers, which limits it to one call per activity.
   */
  void injectWithdrawAccountActivity(WithdrawAccountActivity unsafeCast);
}
