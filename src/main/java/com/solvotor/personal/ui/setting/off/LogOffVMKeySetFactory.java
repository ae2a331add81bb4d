/*
 * Supplies the key-set flag for LogOffVM by delegating to KeyModule.provide, which returns true.
 * create returns one shared instance from a nested holder class that the JVM initializes only on
 * first access.
 */
package com.solvotor.personal.ui.setting.off;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LogOffVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  public static LogOffVMKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return LogOffVM_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LogOffVMKeySetFactory INSTANCE = new LogOffVMKeySetFactory();
  }
}
