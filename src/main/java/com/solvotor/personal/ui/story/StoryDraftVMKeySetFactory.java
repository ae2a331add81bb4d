/*
 * Dagger factory for the boolean key-set entry of StoryDraftVM. get boxes the value from
 * StoryDraftVM_HiltModules.KeyModule.provide, which returns true on every call.
 */
package com.solvotor.personal.ui.story;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata(
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StoryDraftVMKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return Boolean.valueOf(keySetValue());
  }

  public static StoryDraftVMKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // The holder class defers building the shared factory until create() first touches it, and JVM
  // class initialization makes that step thread-safe.
  public static final class InstanceHolder {
    public static final StoryDraftVMKeySetFactory INSTANCE = new StoryDraftVMKeySetFactory();
  }

  public static boolean keySetValue() {
    return StoryDraftVM_HiltModules.KeyModule.provide();
  }
}
