/*
 * Declares the activity-component entry point that the Hilt base activity casts its generated
 * component to when it injects AuthenticationRealNameActivity.
 */
package com.solvotor.personal.ui.setting.authentication;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AuthenticationRealNameActivity.class
)
public interface AuthenticationActivityEntryPoint {
  void inject(AuthenticationRealNameActivity subject);
}
