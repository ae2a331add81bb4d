/*
 * An entry point in the activity component. Hilt_MediaPreviewActivity.injectActivity casts its
 * component to this interface and calls its single method to inject a MediaPreviewActivity.
 */
package com.solvotor.create.ui.preivew;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MediaPreviewActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MediaPreviewActivityComponent {
  void injectMediaPreviewActivity(MediaPreviewActivity MediaPreviewActivity);
}
