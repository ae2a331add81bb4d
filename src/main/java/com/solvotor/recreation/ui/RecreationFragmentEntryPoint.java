/*
 * Installed in the fragment component; Hilt_RecreationFragment casts its component to this type
 * and calls inject to fill RecreationFragment's fields.
 */
package com.solvotor.recreation.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RecreationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RecreationFragmentEntryPoint {
  void inject(RecreationFragment recreationFragment);
}
