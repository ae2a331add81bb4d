/*
 * Supplies the constant true that marks VideoFeedViewModel in Hilt's view model key set, taken
 * from KeyModule.provide. The factory holds no state, so create always returns one shared
 * instance.
 */
package com.solvotor.recreation.ui.videofeed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VideoFeedKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  public static VideoFeedKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return VideoFeedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder class: INSTANCE is built only when create first touches this class.
   */
  public static final class InstanceHolder {
    public static final VideoFeedKeySetFactory INSTANCE = new VideoFeedKeySetFactory();
  }
}
