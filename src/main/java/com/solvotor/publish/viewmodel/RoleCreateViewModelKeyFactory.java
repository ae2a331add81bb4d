/*
 * Supplies the RoleCreateViewModel key-set flag as a Factory of Boolean. A single lazily created
 * instance is shared through getInstance, and both get() and provide() forward to the key module,
 * which returns true.
 */
package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RoleCreateViewModelKeyFactory implements Factory<Boolean> {
  public static RoleCreateViewModelKeyFactory getInstance() {
    return RoleCreateViewModelKeyFactory_InstanceHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide() to satisfy Factory<Boolean>.
    return provide();
  }

  public static boolean provide() {
    return RoleCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on first access to this nested class, which makes creation lazy and
   * thread-safe.
   */
  public static final class RoleCreateViewModelKeyFactory_InstanceHolder {
    public static final RoleCreateViewModelKeyFactory INSTANCE = new RoleCreateViewModelKeyFactory();
  }
}
