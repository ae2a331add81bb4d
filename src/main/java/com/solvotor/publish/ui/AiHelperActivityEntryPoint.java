package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link AiHelperActivity}.
 * This interface allows Hilt to inject dependencies into the activity.
 */
@OriginatingElement(
    topLevelClass = AiHelperActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AiHelperActivityEntryPoint {
  /**
   * Injects dependencies into the given {@link AiHelperActivity} instance.
   *
   * @param aiHelperActivity The activity instance to inject dependencies into
   */
  void injectAiHelperActivity(AiHelperActivity aiHelperActivity);
}
