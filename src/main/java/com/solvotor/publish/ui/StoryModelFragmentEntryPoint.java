package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link StoryModelFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = StoryModelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface StoryModelFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link StoryModelFragment} instance.
   *
   * @param storyModelFragment The fragment instance to inject dependencies into
   */
  void injectStoryModelFragment(StoryModelFragment storyModelFragment);
}
