/*
 * Provides the Boolean key-set value that registers LooksViewModel with Hilt. That value is always
 * true, because getKeySetValue only returns KeyModule.provide. The holder class creates the single
 * shared factory the first time getInstance is called.
 */
package com.solvotor.recreation.ui.looks;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class LooksKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return getKeySetValue();
  }

  public static LooksKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return LooksViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LooksKeySetFactory INSTANCE = new LooksKeySetFactory();
  }
}
