/*
 * Builds SysMessageVM instances for the dependency graph. get asks the provider for a MessageApi
 * on every call and passes it to newInstance, which calls the constructor. create only wraps a
 * provider and builds nothing.
 */
package com.solvotor.message.ui.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.MessageApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SysMessageVMFactory implements Factory<SysMessageVM> {
  public final Provider<MessageApi> messageApiProvider;

  public SysMessageVMFactory(Provider<MessageApi> messageApiProvider) {
    this.messageApiProvider = messageApiProvider;
  }

  @Override
  public SysMessageVM get() {
    // Each call yields a new view model; any sharing depends on the scope of the MessageApi
    // binding.
    return newInstance(messageApiProvider.get());
  }

  public static SysMessageVMFactory create(Provider<MessageApi> messageApiProvider) {
    return new SysMessageVMFactory(messageApiProvider);
  }

  public static SysMessageVM newInstance(MessageApi messageApi) {
    return new SysMessageVM(messageApi);
  }
}
