/*
 * Dagger factory for VersionVM's key-set flag. Both get() and provideKeyValue() delegate to
 * KeyModule.provide(), which returns true, and create() hands out one shared instance.
 */
package com.solvotor.create.ui.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VersionVMKeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeyValue();
  }

  public static VersionVMKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeyValue() {
    return VersionVM_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built when this holder class is first loaded, which JVM class initialization
   * does exactly once.
   */
  public static final class InstanceHolder {
    public static final VersionVMKeySet_Factory INSTANCE = new VersionVMKeySet_Factory();
  }
}
