/*
 * Entry point installed in the activity component; its single method lets Hilt_StoryDraftActivity
 * cast the component and inject a StoryDraftActivity's fields.
 */
package com.solvotor.personal.ui.story;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = StoryDraftActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface StoryDraftActivityEntryPoint {
  void injectStoryDraftActivity(StoryDraftActivity arg0);
}
