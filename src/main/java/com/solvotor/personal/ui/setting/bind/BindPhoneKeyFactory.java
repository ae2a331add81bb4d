/*
 * Dagger factory that supplies BindPhoneVM's entry in Hilt's view model key set by delegating to
 * KeyModule.provide, which always returns true.
 */
package com.solvotor.personal.ui.setting.bind;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BindPhoneKeyFactory implements Factory<Boolean> {
  /**
   * The nested holder creates the shared stateless instance only when create first touches it.
   */
  public static final class InstanceHolder {
    public static final BindPhoneKeyFactory INSTANCE = new BindPhoneKeyFactory();
  }

  @Override
  public Boolean get() {
    return provideKey();
  }

  public static BindPhoneKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return BindPhoneVM_HiltModules.KeyModule.provide();
  }
}
