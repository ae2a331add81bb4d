/*
 * Builds MessageVM instances: get() asks the MessageApi provider for a value on every call and
 * passes it to newInstance, so each get() yields a new view model; create and newInstance let
 * callers build the factory or the view model directly.
 */
package com.solvotor.message.ui;

import api.MessageApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageVMFactory implements Factory<MessageVM> {
  public final Provider<MessageApi> provider;

  public MessageVMFactory(Provider<MessageApi> provider) {
    this.provider = provider;
  }

  @Override
  public MessageVM get() {
    return newInstance(provider.get());
  }

  public static MessageVMFactory create(Provider<MessageApi> provider) {
    return new MessageVMFactory(provider);
  }

  public static MessageVM newInstance(MessageApi messageApi) {
    return new MessageVM(messageApi);
  }
}
