/*
 * Returns the constant true that enters WorkDetailsViewModel into Hilt's view model key set,
 * delegating to KeyModule.provide. As the factory has no state, create hands out one shared
 * instance every time.
 */
package com.solvotor.recreation.ui.workdetails;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WorkDetailsKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  public static WorkDetailsKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return WorkDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created only when create first loads this nested holder class.
   */
  public static final class InstanceHolder {
    public static final WorkDetailsKeySetFactory INSTANCE = new WorkDetailsKeySetFactory();
  }
}
