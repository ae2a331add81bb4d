/*
 * Entry point installed in the fragment component. Hilt_LoginFragment casts its generated
 * component to this interface and calls inject to fill the fragment's injected members.
 */
package com.solvotor.login.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The Hilt entry point for injecting into LoginFragment.
 */
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = LoginFragment.class
)
public interface LoginFragmentEntryPoint {
  void inject(LoginFragment fragment);
}
