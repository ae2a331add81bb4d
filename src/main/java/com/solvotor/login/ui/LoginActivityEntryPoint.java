/*
 * Entry point installed in the activity component. Hilt_LoginActivity casts its generated
 * component to this interface and calls inject to fill the activity's injected members.
 */
package com.solvotor.login.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The Hilt entry point for injecting into LoginActivity.
 */
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = LoginActivity.class
)
public interface LoginActivityEntryPoint {
  void inject(LoginActivity activity);
}
