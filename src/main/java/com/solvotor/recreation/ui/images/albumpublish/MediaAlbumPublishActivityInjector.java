/*
 * Declares the Hilt activity-component entry point whose single injectActivity call fills
 * MediaAlbumPublishActivity's injected fields.
 */
package com.solvotor.recreation.ui.images.albumpublish;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MediaAlbumPublishActivity.class
)
public interface MediaAlbumPublishActivityInjector {
  void injectActivity(MediaAlbumPublishActivity mediaAlbumPublishActivity);
}
