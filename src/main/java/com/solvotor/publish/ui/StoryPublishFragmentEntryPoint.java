/*
 * Entry point installed in FragmentComponent; Hilt_StoryPublishFragment casts its component to
 * this type and calls injectStoryPublishFragment from injectMembers on attach.
 */
package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = StoryPublishFragment.class
)
public interface StoryPublishFragmentEntryPoint {
  void injectStoryPublishFragment(StoryPublishFragment storyPublishFragment);
}
