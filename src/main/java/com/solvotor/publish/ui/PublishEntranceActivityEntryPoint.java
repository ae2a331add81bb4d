package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link PublishEntranceActivity}.
 * This interface allows Hilt to inject dependencies into the activity.
 */
@OriginatingElement(
    topLevelClass = PublishEntranceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PublishEntranceActivityEntryPoint {
  /**
   * Injects dependencies into the given {@link PublishEntranceActivity} instance.
   *
   * @param publishEntranceActivity The activity instance to inject dependencies into
   */
  void injectPublishEntranceActivity(PublishEntranceActivity publishEntranceActivity);
}
