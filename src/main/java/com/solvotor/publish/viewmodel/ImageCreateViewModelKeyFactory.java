/*
 * Exposes the ImageCreateViewModel key-set entry as a Dagger Factory of Boolean through one shared
 * instance. Both get() and provide() delegate to the key module, so the value is always true.
 */
package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ImageCreateViewModelKeyFactory implements Factory<Boolean> {
  public static ImageCreateViewModelKeyFactory getInstance() {
    return ImageCreateViewModelKeyFactory_InstanceHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return ImageCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class idiom: INSTANCE is created when getInstance first touches this class, and class
   * initialization makes that thread-safe.
   */
  public static final class ImageCreateViewModelKeyFactory_InstanceHolder {
    public static final ImageCreateViewModelKeyFactory INSTANCE = new ImageCreateViewModelKeyFactory();
  }
}
