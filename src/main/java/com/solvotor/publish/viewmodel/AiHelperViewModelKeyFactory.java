/*
 * Supplies the Boolean kept under the HiltViewModelMap.KeySet qualifier for AiHelperViewModel,
 * taken from KeyModule.provide(). One shared instance answers get() by handing off to the static
 * getKeyValue().
 */
package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AiHelperViewModelKeyFactory implements Factory<Boolean> {
  // Returns the same object on every call, built once when InstanceHolder is first loaded.
  public static AiHelperViewModelKeyFactory getInstance() {
    return AiHelperViewModelKeyFactory.InstanceHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    // Boxes the primitive from getKeyValue().
    return getKeyValue();
  }

  public static boolean getKeyValue() {
    return AiHelperViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final AiHelperViewModelKeyFactory INSTANCE = new AiHelperViewModelKeyFactory();
  }
}
