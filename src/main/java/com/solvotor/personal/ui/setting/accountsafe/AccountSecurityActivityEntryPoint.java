/*
 * Declares the method through which the activity-scoped Hilt component fills
 * AccountSecurityActivity's injected fields. Hilt_AccountSecurityActivity casts its component to
 * this interface and calls the method once.
 */
package com.solvotor.personal.ui.setting.accountsafe;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(
    ActivityComponent.class
)
@OriginatingElement(
    topLevelClass = AccountSecurityActivity.class
)
@GeneratedEntryPoint
public interface AccountSecurityActivityEntryPoint {
  void injectActivity(AccountSecurityActivity activity);
}
