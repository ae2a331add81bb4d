package com.solvotor.cocreate.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Interface implemented by the generated component and used as an entry point.
 */
@OriginatingElement(
    topLevelClass = HomeContainerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeContainerFragmentEntryPoint {
  /**
   * Fills the fragment's injected fields; Hilt_HomeContainerFragment.inject() calls it once per
   * instance.
   */
  void inject(HomeContainerFragment fragment);
}
