/*
 * A Dagger factory that supplies the Boolean value for InspirationViewModel's entry in Hilt's
 * view-model key set. It delegates to InspirationViewModel_HiltModules.KeyModule.provide, which
 * always returns true.
 */
package com.solvotor.create.ui.inspiration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class InspirationViewModelKeyFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provideKey into the Boolean that Factory requires.
    return provideKey();
  }

  /**
   * Returns the same factory each time, not a new one per call.
   */
  public static InspirationViewModelKeyFactory create() {
    return InspirationViewModelKeyFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return InspirationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared factory until create first reads INSTANCE.
   */
  public static final class InstanceHolder {
    public static final InspirationViewModelKeyFactory INSTANCE = new InspirationViewModelKeyFactory();
  }
}
