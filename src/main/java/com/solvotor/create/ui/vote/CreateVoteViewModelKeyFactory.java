/*
 * Exposes, through one shared instance, the boolean that
 * CreateVoteViewModel_HiltModules.KeyModule.provide returns, as a Dagger Factory under the
 * HiltViewModelMap.KeySet qualifier; get and getKeyValue both delegate there on every call without
 * caching.
 */
package com.solvotor.create.ui.vote;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CreateVoteViewModelKeyFactory implements Factory<Boolean> {
  /**
   * INSTANCE is built once, on first use of this holder class.
   */
  public static final class InstanceHolder {
    public static final CreateVoteViewModelKeyFactory INSTANCE = new CreateVoteViewModelKeyFactory();
  }

  public static boolean getKeyValue() {
    return CreateVoteViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return getKeyValue();
  }

  public static CreateVoteViewModelKeyFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }
}
