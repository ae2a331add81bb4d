package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link StoryRoleCreateFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = StoryRoleCreateFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface StoryRoleCreateFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link StoryRoleCreateFragment} instance.
   *
   * @param storyRoleCreateFragment The fragment instance to inject dependencies into
   */
  void injectStoryRoleCreateFragment(StoryRoleCreateFragment storyRoleCreateFragment);
}
