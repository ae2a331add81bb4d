/*
 * Supplies WorkPostViewModel's key-set entry by delegating to KeyModule.provide(), which returns
 * true. create() returns one shared instance from a nested holder class, which loads only when
 * create() is first called.
 */
package com.solvotor.recreation.ui.post;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WorkPostViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static WorkPostViewModelKeySetFactory create() {
    return WorkPostViewModelKeySetFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return WorkPostViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final WorkPostViewModelKeySetFactory INSTANCE = new WorkPostViewModelKeySetFactory();
  }
}
