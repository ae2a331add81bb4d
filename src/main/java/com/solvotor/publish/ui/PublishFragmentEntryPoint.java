package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link PublishFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = PublishFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PublishFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link PublishFragment} instance.
   *
   * @param publishFragment The fragment instance to inject dependencies into
   */
  void injectPublishFragment(PublishFragment publishFragment);
}
