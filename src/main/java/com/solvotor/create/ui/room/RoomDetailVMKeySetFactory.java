/*
 * Supplies the true key-set marker for RoomDetailVM by delegating to
 * RoomDetailVM_HiltModules.KeyModule.provide. create always returns one shared instance held in
 * InstanceHolder, and that instance is built only when InstanceHolder is first accessed.
 */
package com.solvotor.create.ui.room;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RoomDetailVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static RoomDetailVMKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return RoomDetailVM_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RoomDetailVMKeySetFactory INSTANCE = new RoomDetailVMKeySetFactory();
  }
}
