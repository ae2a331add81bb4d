/*
 * Builds ReviewMessageVM instances for the dependency graph. get asks the provider for a
 * MessageApi on every call and passes it to newInstance, which calls the constructor. create only
 * wraps a provider and builds nothing.
 */
package com.solvotor.message.ui.system.review;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.MessageApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReviewMessageVMFactory implements Factory<ReviewMessageVM> {
  public final Provider<MessageApi> messageApiProvider;

  public ReviewMessageVMFactory(Provider<MessageApi> messageApiProvider) {
    this.messageApiProvider = messageApiProvider;
  }

  @Override
  public ReviewMessageVM get() {
    // Each call yields a new view model; any sharing of the API object depends on the scope of its
    // binding.
    return newInstance(messageApiProvider.get());
  }

  public static ReviewMessageVMFactory create(Provider<MessageApi> messageApiProvider) {
    return new ReviewMessageVMFactory(messageApiProvider);
  }

  public static ReviewMessageVM newInstance(MessageApi messageApi) {
    return new ReviewMessageVM(messageApi);
  }
}
