/*
 * Supplies the Boolean under the HiltViewModelMap.KeySet qualifier for ImageCreateResultViewModel,
 * read from KeyModule.provide(). A single shared instance serves get() through the static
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
public final class ImageCreateResultViewModelKeyFactory implements Factory<Boolean> {
  // Lazy holder idiom: INSTANCE is created when InstanceHolder first loads, and the JVM runs that
  // initialization once.
  public static ImageCreateResultViewModelKeyFactory getInstance() {
    return ImageCreateResultViewModelKeyFactory.InstanceHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    // Returns the boxed result of getKeyValue().
    return getKeyValue();
  }

  public static boolean getKeyValue() {
    return ImageCreateResultViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ImageCreateResultViewModelKeyFactory INSTANCE = new ImageCreateResultViewModelKeyFactory();
  }
}
