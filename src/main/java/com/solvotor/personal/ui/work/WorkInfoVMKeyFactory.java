/*
 * Supplies the KeySet marker for WorkInfoVM by calling
 * WorkInfoVM_HiltModules.KeyModule.provideWorkInfoVMKey, which returns true. One lazily built
 * instance is shared.
 */
package com.solvotor.personal.ui.work;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WorkInfoVMKeyFactory implements Factory<Boolean> {
  public static final class InstanceHolder {
    /**
     * The JVM creates this instance only when InstanceHolder is first used.
     */
    public static final WorkInfoVMKeyFactory INSTANCE = new WorkInfoVMKeyFactory();
  }

  @Override
  public Boolean get() {
    return provideWorkInfoVMKey();
  }

  public static WorkInfoVMKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideWorkInfoVMKey() {
    return WorkInfoVM_HiltModules.KeyModule.provideWorkInfoVMKey();
  }
}
