/*
 * Supplies the boxed marker value for DynamicDetailViewModel in the view model key set, taking it
 * from KeyModule.provide, which always returns true, through one shared instance.
 */
package com.solvotor.create.ui.dynamic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DynamicDetailViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return Boolean.valueOf(provideKey());
  }

  public static DynamicDetailViewModelKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return DynamicDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded only when getInstance first touches it, so the single instance is
   * created lazily without locking.
   */
  public static final class InstanceHolder {
    public static final DynamicDetailViewModelKeySetFactory INSTANCE = new DynamicDetailViewModelKeySetFactory();
  }
}
