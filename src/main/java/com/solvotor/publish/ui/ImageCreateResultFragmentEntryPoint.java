package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link ImageCreateResultFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = ImageCreateResultFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ImageCreateResultFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link ImageCreateResultFragment} instance.
   *
   * @param imageCreateResultFragment The fragment instance to inject dependencies into
   */
  void injectImageCreateResultFragment(ImageCreateResultFragment imageCreateResultFragment);
}
