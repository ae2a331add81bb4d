/*
 * Entry-point interface installed in Hilt's fragment component; the fragment base class casts its
 * component to this type and calls injectCreateFragment.
 */
package com.solvotor.create.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CreateFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CreateFragmentInjector {
  void injectCreateFragment(CreateFragment createFragment);
}
