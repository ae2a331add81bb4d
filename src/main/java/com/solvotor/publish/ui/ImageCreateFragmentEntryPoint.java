/*
 * Declares the injection method for ImageCreateFragment; installed in FragmentComponent, so a
 * fragment's Hilt component implements it and performs the injection.
 */
package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ImageCreateFragment.class
)
public interface ImageCreateFragmentEntryPoint {
  void injectImageCreateFragment(ImageCreateFragment imageCreateFragment);
}
