/*
 * Supplies the key-set entry for RoomMemberVM; create() always hands back the one instance held by
 * InstanceHolder, and get() boxes the primitive from provideKeySet.
 */
package com.solvotor.create.ui.room.member;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RoomMemberVMKeySetFactory implements Factory<Boolean> {
  public static final class InstanceHolder {
    public static final RoomMemberVMKeySetFactory INSTANCE = new RoomMemberVMKeySetFactory();
  }

  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static RoomMemberVMKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    // Always true, because KeyModule.provide() returns a constant.
    return RoomMemberVM_HiltModules.KeyModule.provide();
  }
}
