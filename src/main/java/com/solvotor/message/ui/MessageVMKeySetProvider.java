/*
 * Supplies the marker value for MessageVM in the view-model key set; get() boxes provideEnabled(),
 * which delegates to KeyModule.provide() and so always returns true.
 */
package com.solvotor.message.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MessageVMKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static MessageVMKeySetProvider instance() {
    return MessageVMKeySetProvider.InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return MessageVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class so the single shared provider is created only when instance() first touches it.
   */
  public static final class InstanceHolder {
    public static final MessageVMKeySetProvider INSTANCE = new MessageVMKeySetProvider();
  }
}
