/*
 * A singleton provider of the Boolean entry that marks PostViewModel in the view model key set.
 * create returns the one instance in InstanceHolder, which is initialised lazily when that holder
 * class loads. get and provideKey both defer to KeyModule.provide, which always yields true.
 */
package com.solvotor.create.ui.post;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PostViewModelKey_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static PostViewModelKey_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return PostViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final PostViewModelKey_Factory INSTANCE = new PostViewModelKey_Factory();
  }
}
