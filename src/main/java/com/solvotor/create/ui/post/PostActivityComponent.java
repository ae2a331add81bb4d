/*
 * An entry point installed in the activity component. Hilt_PostActivity.injectActivity casts the
 * component to this interface and calls its single method to fill a PostActivity's members.
 */
package com.solvotor.create.ui.post;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PostActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface PostActivityComponent {
  void injectPostActivity(PostActivity PostActivity);
}
