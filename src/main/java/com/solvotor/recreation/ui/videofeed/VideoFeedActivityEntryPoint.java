/*
 * Entry point in the activity component; Hilt_VideoFeedActivity casts the component to it to
 * inject VideoFeedActivity's members.
 */
package com.solvotor.recreation.ui.videofeed;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
        topLevelClass = VideoFeedActivity.class
)
public interface VideoFeedActivityEntryPoint {
  void injectActivity(VideoFeedActivity activity);
}
