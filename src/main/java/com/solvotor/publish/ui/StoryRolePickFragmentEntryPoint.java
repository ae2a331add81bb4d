/*
 * Entry point installed in FragmentComponent; Hilt_StoryRolePickFragment casts its component to
 * this interface and calls injectStoryRolePickFragment from injectMembers when it attaches.
 */
package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = StoryRolePickFragment.class
)
public interface StoryRolePickFragmentEntryPoint {
  void injectStoryRolePickFragment(StoryRolePickFragment storyRolePickFragment);
}
