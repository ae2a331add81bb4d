/*
 * Provides the key-set entry for CreateJoinedViewModel. get() returns provideKey(), which
 * delegates to KeyModule.provide(), so the result is always true. create() returns one shared
 * instance.
 */
package com.solvotor.create.ui.joined;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CreateJoinedViewModel_KeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static CreateJoinedViewModel_KeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return CreateJoinedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created lazily when this class first loads, on the first create()
   * call.
   */
  public static final class InstanceHolder {
    public static final CreateJoinedViewModel_KeySet_Factory INSTANCE = new CreateJoinedViewModel_KeySet_Factory();
  }
}
