/*
 * Supplies the value that marks ReviewMessageVM in Hilt's view-model key set. get boxes what
 * provideKeyValue returns, which comes from the key module and is always true. create returns one
 * shared instance held in a nested class.
 */
package com.solvotor.message.ui.system.review;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ReviewMessageVMKeyFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeyValue();
  }

  public static ReviewMessageVMKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeyValue() {
    return ReviewMessageVM_HiltModules.KeyModule.provideReviewMessageVMKey();
  }

  /**
   * Holder class, so the single instance is made on first use of create.
   */
  public static final class InstanceHolder {
    public static final ReviewMessageVMKeyFactory INSTANCE = new ReviewMessageVMKeyFactory();
  }
}
