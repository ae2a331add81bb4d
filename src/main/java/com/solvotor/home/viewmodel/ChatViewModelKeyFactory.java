/*
 * Supplies the boolean marker that registers ChatViewModel in Hilt's ViewModel key set, delegating
 * to the key module and boxing its true value for Factory callers.
 */
package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ChatViewModelKeyFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return ChatViewModel_HiltModules.KeyModule.provide();
  }

  public static ChatViewModelKeyFactory create() {
    // Returns one shared instance, created when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static final class InstanceHolder {
    public static final ChatViewModelKeyFactory INSTANCE = new ChatViewModelKeyFactory();
  }
}
