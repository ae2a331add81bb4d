/*
 * Dagger factory for the Boolean entry that marks LoginViewModel in Hilt's view model key set. It
 * holds no state, so one shared instance serves every request, and each get forwards to
 * KeyModule.provide, which returns true.
 */
package com.solvotor.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LoginViewModelKeyFactory implements Factory<Boolean> {
  /**
   * Lazy holder: INSTANCE is built when create first touches this class, and class initialization
   * makes that thread-safe without a lock.
   */
  public static final class InstanceHolder {
    public static final LoginViewModelKeyFactory INSTANCE = new LoginViewModelKeyFactory();
  }

  @Override
  public Boolean get() {
    return provideKey();
  }

  public static LoginViewModelKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return LoginViewModel_HiltModules.KeyModule.provide();
  }
}
