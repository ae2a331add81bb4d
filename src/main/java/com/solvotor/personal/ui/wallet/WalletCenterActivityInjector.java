/*
 * Declares the hook through which WalletCenterActivity's Hilt base asks the activity component to
 * inject it.
 */
package com.solvotor.personal.ui.wallet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WalletCenterActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WalletCenterActivityInjector {
  /**
   * Invoked from injectMembers, guarded so it runs once per activity.
   */
  void injectWalletCenterActivity(WalletCenterActivity unsafeCast);
}
