/*
 * Dagger factory for the key-set entry. get() boxes the boolean from KeyModule.provide(), which is
 * always true, and create() returns one shared factory kept in a lazily loaded holder class.
 */
package com.solvotor.create.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HiltViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static HiltViewModelKeySetFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return CreateViewModel_HiltModules.KeyModule.provide();
  }

  public static final class SingletonHolder {
    public static final HiltViewModelKeySetFactory INSTANCE = new HiltViewModelKeySetFactory();
  }
}
