/*
 * Supplies the Boolean key-set entry that marks MyWorksListVM as a Hilt view model, taken from the
 * key module's provide method. A single shared instance comes from a lazily loaded holder.
 */
package com.solvotor.personal.ui.center;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyWorksListVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return keySetValue();
  }

  public static MyWorksListVMKeySetFactory create() {
    // The factory holds no state, so every caller can share this one instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean keySetValue() {
    return MyWorksListVM_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final MyWorksListVMKeySetFactory INSTANCE = new MyWorksListVMKeySetFactory();
  }
}
