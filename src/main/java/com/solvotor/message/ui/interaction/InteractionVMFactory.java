/*
 * Builds InteractionVM instances: get() asks the MessageApi provider for a value on every call and
 * passes it to newInstance, so each get() yields a new view model; create and newInstance let
 * callers build the factory or view model directly.
 */
package com.solvotor.message.ui.interaction;

import api.MessageApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InteractionVMFactory implements Factory<InteractionVM> {
  public final Provider<MessageApi> provider;

  public InteractionVMFactory(Provider<MessageApi> provider) {
    this.provider = provider;
  }

  @Override
  public InteractionVM get() {
    return newInstance(provider.get());
  }

  public static InteractionVMFactory create(Provider<MessageApi> provider) {
    return new InteractionVMFactory(provider);
  }

  public static InteractionVM newInstance(MessageApi messageApi) {
    return new InteractionVM(messageApi);
  }
}
