/*
 * Supplies the Boolean under the HiltViewModelMap.KeySet qualifier for RoleTimberViewModel, taken
 * from KeyModule.provide(). A single shared instance answers get() through the static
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
public final class RoleTimberViewModelKeyFactory implements Factory<Boolean> {
  // Returns the same object on every call; it is created once, when InstanceHolder is first
  // loaded.
  public static RoleTimberViewModelKeyFactory getInstance() {
    return RoleTimberViewModelKeyFactory.InstanceHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    // Boxes the primitive from getKeyValue().
    return getKeyValue();
  }

  public static boolean getKeyValue() {
    return RoleTimberViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RoleTimberViewModelKeyFactory INSTANCE = new RoleTimberViewModelKeyFactory();
  }
}
