/*
 * Supplies the Boolean that Hilt's view model key set records for MyVoteViewModel, by returning
 * MyVoteViewModel_HiltModules.KeyModule.provide. The factory holds no state, so create hands out
 * the single instance kept in InstanceHolder instead of building a new one.
 */
package com.solvotor.create.ui.vote;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyVoteViewModelKeySet_Factory implements Factory<Boolean> {
  public MyVoteViewModelKeySet_Factory() {
  }

  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static MyVoteViewModelKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return MyVoteViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final MyVoteViewModelKeySet_Factory INSTANCE = new MyVoteViewModelKeySet_Factory();
  }
}
