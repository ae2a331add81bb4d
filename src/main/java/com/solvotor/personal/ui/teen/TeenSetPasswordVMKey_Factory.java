/*
 * Supplies the Boolean entry that marks TeenSetPasswordVM in Hilt's view-model key set. get, the
 * shared instance returned by create, and the static provideKeySetValue all lead to
 * KeyModule.provide.
 */
package com.solvotor.personal.ui.teen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TeenSetPasswordVMKey_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  public static TeenSetPasswordVMKey_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return TeenSetPasswordVM_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The nested holder creates the single factory the first time create reads INSTANCE.
     */
    public static final TeenSetPasswordVMKey_Factory INSTANCE = new TeenSetPasswordVMKey_Factory();
  }
}
