/*
 * Supplies the key-set flag for InviteCodeVM by delegating to KeyModule.provide, which returns
 * true. create hands back one shared instance kept in a nested holder class, which the JVM
 * initializes only on first access.
 */
package com.solvotor.personal.ui.setting.invite;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class InviteCodeVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  public static InviteCodeVMKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return InviteCodeVM_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final InviteCodeVMKeySetFactory INSTANCE = new InviteCodeVMKeySetFactory();
  }
}
