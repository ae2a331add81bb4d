/*
 * Supplies the Boolean key-set entry that marks CreationCenterVM as a Hilt view model by
 * delegating to the key module's provide method. create and the holder class hand out one shared,
 * stateless instance.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CreationCenterVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return keySetValue();
  }

  public static CreationCenterVMKeySetFactory create() {
    // The holder class is loaded on first use, so the shared instance is built then, without any
    // locking here.
    return InstanceHolder.INSTANCE;
  }

  public static boolean keySetValue() {
    return CreationCenterVM_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final CreationCenterVMKeySetFactory INSTANCE = new CreationCenterVMKeySetFactory();
  }
}
