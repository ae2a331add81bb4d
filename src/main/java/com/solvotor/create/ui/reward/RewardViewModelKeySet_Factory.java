/*
 * Provides the Boolean key-set value for RewardViewModel by calling KeyModule.provide, which
 * always returns true. The factory keeps no state, so create hands out a single shared instance.
 */
package com.solvotor.create.ui.reward;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RewardViewModelKeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result, so every call returns a Boolean equal to true.
    return provideKeySetValue();
  }

  public static RewardViewModelKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return RewardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create first reads it, and class
   * initialization makes that happen once.
   */
  public static final class InstanceHolder {
    public static final RewardViewModelKeySet_Factory INSTANCE = new RewardViewModelKeySet_Factory();
  }
}
