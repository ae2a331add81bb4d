package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link GenerateWaitFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = GenerateWaitFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GenerateWaitFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link GenerateWaitFragment} instance.
   *
   * @param generateWaitFragment The fragment instance to inject dependencies into
   */
  void injectGenerateWaitFragment(GenerateWaitFragment generateWaitFragment);
}
