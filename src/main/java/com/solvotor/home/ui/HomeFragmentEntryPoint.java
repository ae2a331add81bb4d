/*
 * Declares the hook Hilt installs in the fragment component; Hilt_HomeFragment casts its component
 * to this type to inject a HomeFragment.
 */
package com.solvotor.home.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeFragmentEntryPoint {
  void injectHomeFragment(HomeFragment fragment);
}
