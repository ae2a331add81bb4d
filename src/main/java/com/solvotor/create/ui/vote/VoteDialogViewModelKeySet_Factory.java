/*
 * Supplies the Boolean that Hilt's view model key set records for VoteDialogViewModel.
 * provideKeySet returns VoteDialogViewModel_HiltModules.KeyModule.provide, which is always true.
 * The factory keeps no state, so create returns the one instance held in InstanceHolder.
 */
package com.solvotor.create.ui.vote;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VoteDialogViewModelKeySet_Factory implements Factory<Boolean> {
  public VoteDialogViewModelKeySet_Factory() {
  }

  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static VoteDialogViewModelKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return VoteDialogViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final VoteDialogViewModelKeySet_Factory INSTANCE = new VoteDialogViewModelKeySet_Factory();
  }
}
