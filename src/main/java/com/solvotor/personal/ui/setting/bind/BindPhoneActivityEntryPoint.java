/*
 * Declares the activity-component entry point that Hilt_BindPhoneActivity uses to inject
 * BindPhoneActivity's fields.
 */
package com.solvotor.personal.ui.setting.bind;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BindPhoneActivity.class
)
public interface BindPhoneActivityEntryPoint {
  void inject(BindPhoneActivity subject);
}
