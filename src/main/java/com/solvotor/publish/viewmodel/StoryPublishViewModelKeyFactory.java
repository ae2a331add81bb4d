/*
 * Supplies the Boolean under the HiltViewModelMap.KeySet qualifier for StoryPublishViewModel, read
 * from KeyModule.provide(). One shared instance answers get() by calling the static getKeyValue().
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
public final class StoryPublishViewModelKeyFactory implements Factory<Boolean> {
  // Returns the same object on every call; it is built once, when InstanceHolder is first loaded.
  public static StoryPublishViewModelKeyFactory getInstance() {
    return StoryPublishViewModelKeyFactory.InstanceHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    // Boxes the primitive from getKeyValue().
    return getKeyValue();
  }

  public static boolean getKeyValue() {
    return StoryPublishViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final StoryPublishViewModelKeyFactory INSTANCE = new StoryPublishViewModelKeyFactory();
  }
}
