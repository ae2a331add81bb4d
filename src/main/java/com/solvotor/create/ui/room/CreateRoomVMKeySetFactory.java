/*
 * Supplies the entry that marks CreateRoomVM in Hilt's view-model key set. Every create() call
 * returns the same instance, built when InstanceHolder is first loaded, so the factory holds no
 * per-caller state.
 */
package com.solvotor.create.ui.room;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CreateRoomVMKeySetFactory implements Factory<Boolean> {
  public static final class InstanceHolder {
    /**
     * The nested holder class defers construction until create() first touches it.
     */
    public static final CreateRoomVMKeySetFactory INSTANCE = new CreateRoomVMKeySetFactory();
  }

  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static CreateRoomVMKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call reads KeyModule.provide(), and get() boxes the result.
   */
  public static boolean provideKeySet() {
    return CreateRoomVM_HiltModules.KeyModule.provide();
  }
}
