/*
 * Builds HeatForWorkVM instances: get() pulls a RoomStoryApi from the provider on every call and
 * passes it to newInstance, which runs the constructor, while create wraps a provider in a new
 * factory.
 */
package com.solvotor.create.ui.heat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HeatForWorkVMFactory implements Factory<HeatForWorkVM> {
  public final Provider<RoomStoryApi> providerProvider;

  public HeatForWorkVMFactory(Provider<RoomStoryApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public HeatForWorkVM get() {
    return newInstance(providerProvider.get());
  }

  public static HeatForWorkVMFactory create(Provider<RoomStoryApi> providerProvider) {
    return new HeatForWorkVMFactory(providerProvider);
  }

  /**
   * Static so a caller already holding an api can build the view model with no provider.
   */
  public static HeatForWorkVM newInstance(RoomStoryApi provider) {
    return new HeatForWorkVM(provider);
  }
}
