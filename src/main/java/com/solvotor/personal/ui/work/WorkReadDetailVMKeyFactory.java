/*
 * Supplies the KeySet marker that tells Hilt WorkReadDetailVM is one of its view models,
 * delegating to WorkReadDetailVM_HiltModules.KeyModule.provideWorkReadDetailVMKey, which returns
 * true.
 */
package com.solvotor.personal.ui.work;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WorkReadDetailVMKeyFactory implements Factory<Boolean> {
  public static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, since the JVM initialises that class only then.
     */
    public static final WorkReadDetailVMKeyFactory INSTANCE = new WorkReadDetailVMKeyFactory();
  }

  @Override
  public Boolean get() {
    return provideWorkReadDetailVMKey();
  }

  public static WorkReadDetailVMKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideWorkReadDetailVMKey() {
    return WorkReadDetailVM_HiltModules.KeyModule.provideWorkReadDetailVMKey();
  }
}
