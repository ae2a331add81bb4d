/*
 * Declares the injection hook that Hilt's activity component implements. Hilt_BlacklistActivity
 * casts its component to this interface and calls it to fill a BlacklistActivity's members.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BlacklistActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BlacklistActivityEntryPoint {
  void injectBlacklistActivity(BlacklistActivity arg0);
}
