/*
 * Supplies the Boolean key-set entry that marks RewardDetailViewModel as a Hilt view model,
 * delegating to the key module's provide method. create returns one shared instance held by a
 * lazily loaded holder.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RewardDetailViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return keySetValue();
  }

  public static RewardDetailViewModelKeySetFactory create() {
    // Holds no state, so sharing one instance among all callers changes no result.
    return InstanceHolder.INSTANCE;
  }

  public static boolean keySetValue() {
    return RewardDetailViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RewardDetailViewModelKeySetFactory INSTANCE = new RewardDetailViewModelKeySetFactory();
  }
}
