/*
 * Supplies the Boolean key-set entry that marks MediaAlbumPublishViewModel for Hilt's view model
 * lookup. The value comes from KeyModule.provide, which returns true. The holder class creates the
 * single shared factory on the first getInstance call, and JVM class initialization ensures that
 * happens only once.
 */
package com.solvotor.recreation.ui.images.albumpublish;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MediaAlbumPublishKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return getKeySetValue();
  }

  public static MediaAlbumPublishKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return MediaAlbumPublishViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final MediaAlbumPublishKeySetFactory INSTANCE = new MediaAlbumPublishKeySetFactory();
  }
}
