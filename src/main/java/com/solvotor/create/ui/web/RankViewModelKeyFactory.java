/*
 * Exposes, through one shared instance, the value of RankViewModel_HiltModules.KeyModule.provide,
 * which is always true, as a Dagger Factory under the HiltViewModelMap.KeySet qualifier; get boxes
 * getKeyValue's result.
 */
package com.solvotor.create.ui.web;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RankViewModelKeyFactory implements Factory<Boolean> {
  /**
   * INSTANCE is built once, on first use of this holder class.
   */
  public static final class InstanceHolder {
    public static final RankViewModelKeyFactory INSTANCE = new RankViewModelKeyFactory();
  }

  public static boolean getKeyValue() {
    return RankViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return getKeyValue();
  }

  public static RankViewModelKeyFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }
}
