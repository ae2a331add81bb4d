/*
 * Declares the one injection method that Hilt_InviteCodeActivity reaches by casting its activity
 * component; installing it in ActivityComponent makes that component implement it.
 */
package com.solvotor.personal.ui.setting.invite;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InviteCodeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InviteCodeActivityEntryPoint {
  void injectInviteCodeActivity(InviteCodeActivity inviteCodeActivity);
}
